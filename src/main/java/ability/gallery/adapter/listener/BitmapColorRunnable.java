/*
 * Extracts the main colour of a loaded bitmap off the UI thread, classes it as dark or light, and
 * posts both values to the UI thread in an AbilitySpaceOverlayRunnable. The adapter position is
 * passed to PriorityRunnable.
 */
package ability.gallery.adapter.listener;

import android.graphics.Bitmap;

import com.huawei.abilitygallery.ui.adapter.AbilitySpaceAdapter;
import com.huawei.abilitygallery.util.PriorityRunnable;
import com.huawei.abilitygallery.util.ViewUtils;
import com.huawei.abilitygallery.util.colorpicker.client.AccentColorClient;

public class BitmapColorRunnable extends PriorityRunnable {

    public final AbilitySpaceAdapter.ImageLoadListener holder;

    public final Bitmap bitmap;

    public BitmapColorRunnable(AbilitySpaceAdapter.ImageLoadListener holder, int position, Bitmap bitmap) {
        super(position);
        this.holder = holder;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        // The local holder shadows the field: it is the view holder wrapped by the listener, and
        // both are handed on.
        final AbilitySpaceAdapter.SpaceViewHolder holder = this.holder.holder;
        // The weights 0.114, 0.587 and 0.299 are the BT.601 luma weights for blue, green and red
        // and sum to 1, so dividing by 255 gives 0..1: white 0xFFFFFF gives 1.0 and factor 1, grey
        // 0x808080 gives about 0.502 and factor 2.
        int rgb = new AccentColorClient(this.bitmap).getMainColor();
        // Main colors with a relative luminance below 0.618 count as dark (2), the rest as light (1)
        int factor = ((rgb & 0xff) * 0.114F
                + (((0xff00 & rgb) >> 8) * 0.587F + ((0xff0000 & rgb) >> 16) * 0.299F)) / 255.0F < 0.618 ? 2
                : 1;

        // Views may only be changed on the UI thread, so the result is posted there instead of
        // applied here.
        ViewUtils.runOnUiThread(
                new AbilitySpaceOverlayRunnable(this.holder, holder, rgb, factor));
    }
}
