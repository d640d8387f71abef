/*
 * Works the same way as ColorFromBitmapCallback: it turns a Bitmap result into a color using the
 * stored context and forwards that color to the next callback.
 */
package app.torrifen.helpers;

import android.content.Context;
import android.graphics.Bitmap;

import ability.form.callback.ResultCallback;

import com.huawei.quickabilitycenter.utils.TorriFenUtils;

/*
 * 描述：从图片获取颜色并回调给下一个ResultCallback
 */
public final class IconColorFromBitmapCallback implements ResultCallback {
    public final ResultCallback next;
    public final Context context;

    public IconColorFromBitmapCallback(Context context, ResultCallback next) {
        this.context = context;
        this.next = next;
    }

    @Override
    public void onResult(Object result, int code) {
        Context context = this.context;
        // The incoming code is ignored and 0 is always forwarded; a result that is not a Bitmap
        // throws ClassCastException.
        next.onResult(TorriFenUtils.getColorFromBitmap(context, (Bitmap) result), 0);
    }
}
