/*
 * A result callback that stores the returned Bitmap as the masking bitmap of the FaDetails. When
 * the details' logo color is not a valid background color, it replaces the icon color with a color
 * taken from that same bitmap, and then it logs a debug line.
 */
package app.torrifen.helpers;

import android.content.Context;
import android.graphics.Bitmap;

import ability.form.callback.ResultCallback;

import com.huawei.abilitygallery.support.expose.entities.FaDetails;
import com.huawei.abilitygallery.util.FaLog;
import com.huawei.quickabilitycenter.utils.TorriFenUtils;

/*
 * 描述：ResultCallback设置FaDetails的遮罩图片，背景颜色无效时用图片颜色更新图标颜色
 */
public final class MaskingBitmapCallback implements ResultCallback {
    public final FaDetails details;
    public final Context context;

    public MaskingBitmapCallback(FaDetails faDetails, Context context) {
        this.details = faDetails;
        this.context = context;
    }

    @Override
    public void onResult(Object result, int code) {
        FaDetails details = this.details;
        Context context = this.context;
        Bitmap bitmap = (Bitmap) result;
        // The bitmap is stored before the color check, so it is set whether or not the icon color
        // changes.
        details.setMaskingBitmap(bitmap);
        // When the logo color is valid, the existing icon color is kept unchanged.
        if (!TorriFenUtils.isValidBackgroundColor(context, details.getLogoColor())) { // 无效背景颜色
            TorriFenUtils.updateIconColor(details, TorriFenUtils.getColorFromBitmap(context, bitmap));
        }
        FaLog.debug("TorriFenUtils", "preloadFaDetailMaskingIconFromForm");
    }
}
