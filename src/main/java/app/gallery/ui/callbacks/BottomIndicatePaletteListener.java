package app.gallery.ui.callbacks;

import android.graphics.Color;

import androidx.annotation.Nullable;
import androidx.core.graphics.ColorUtils;
import androidx.palette.graphics.Palette;

import com.huawei.abilitygallery.ui.view.BottomIndicateAnimView;

/**
 * Picks a black or white indicator paint depending on the luminance of the dominant color.
 */
public class BottomIndicatePaletteListener implements Palette.PaletteAsyncListener {
    public final BottomIndicateAnimView bottomIndicateAnimView;

    public BottomIndicatePaletteListener(BottomIndicateAnimView bottomIndicateAnimView) {
        this.bottomIndicateAnimView = bottomIndicateAnimView;
    }

    @Override
    public void onGenerated(@Nullable Palette palette) {
        // Black is the fallback when there is no dominant swatch. Its luminance is 0, so the paint
        // becomes white. A null palette uses the same fallback.
        int color = palette != null ? palette.getDominantColor(Color.BLACK) : Color.BLACK;
        double lum = ColorUtils.calculateLuminance(color);
        // Luminance of 0.5 or more, for example 1.0 for pure white, selects black paint for
        // contrast.
        if (lum >= 0.5D) {
            bottomIndicateAnimView.paint.setColor(Color.BLACK);
        } else {
            bottomIndicateAnimView.paint.setColor(Color.WHITE);
        }
    }
}
