/*
 * Sets the title and subtitle text sizes in pixels from the activity's 16 dp and 12 dp dimensions;
 * in split screen both sizes are multiplied by the held scale, and otherwise they are used as they
 * are.
 */
package app.torrifen.helpers;

import android.app.Activity;
import android.util.TypedValue;
import android.widget.TextView;

import ability.resource.DimenRes;

import com.huawei.abilitygallery.util.DeviceManagerUtil;
import com.huawei.uikit.hwtextview.widget.HwTextView;

import java.util.function.Consumer;

/*
 * 描述：文字大小更新，根据是否分屏调整字体大小的比例
 */
public final class TextSizeUpdater implements Consumer {
    public final HwTextView titleView;

    public final HwTextView subtitleView;

    /**
     * The factor is applied to both the title and the subtitle, even though the local copy is
     * named titleScale.
     */
    public final float scale;

    public TextSizeUpdater(HwTextView titleView, HwTextView subtitleView, float scale) {
        this.titleView = titleView;
        this.subtitleView = subtitleView;
        this.scale = scale;
    }

    @Override
    public void accept(Object o) {
        TextView textTitle = titleView;
        TextView textSubTitle = subtitleView;
        float titleScale = scale;
        Activity activity = (Activity) o;
        // For example, if the 16 dp dimension resolves to 48 px and the scale is 0.75, split
        // screen gives a 36 px title, while outside split screen the title stays at 48 px.
        if (!DeviceManagerUtil.isSplit(activity)) {
            textTitle.setTextSize(
                    TypedValue.COMPLEX_UNIT_PX, activity.getResources().getDimensionPixelSize(DimenRes.ui_16_dp));
            textSubTitle.setTextSize(
                    TypedValue.COMPLEX_UNIT_PX, activity.getResources().getDimensionPixelSize(DimenRes.ui_12_dp));
            // This return stops the scaled sizes from being applied after the unscaled ones.
            return;
        }
        textTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                activity.getResources().getDimensionPixelSize(DimenRes.ui_16_dp) * titleScale);
        textSubTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                activity.getResources().getDimensionPixelSize(DimenRes.ui_12_dp) * titleScale);
    }
}
