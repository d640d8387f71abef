/*
 * Adapts an IconHolder result to a Bitmap callback. A null holder forwards only the code, and a
 * holder with a bitmap delivers it at once. A holder with a non-empty name also queues a
 * ResourceIconTask at priority 2 with the same details and callback, so one request can see an
 * immediate result and a later one.
 */
package app.presenter;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.huawei.abilitygallery.support.expose.entities.FaDetails;
import com.huawei.abilitygallery.util.PriorityThreadPoolUtil;

import ability.form.callback.ResultCallback;

public final class IconLoadCallback implements ResultCallback<BlacklistManager.IconHolder> {
    public final ResultCallback<Bitmap> callback;
    public final FaDetails details;
    public final BlacklistManager presenter;

    public IconLoadCallback(BlacklistManager presenter, ResultCallback<Bitmap> callback, FaDetails details) {
        this.presenter = presenter;
        this.callback = callback;
        this.details = details;
    }

    @Override
    public final void onResult(BlacklistManager.IconHolder object, int retCode) {
        if (object == null) {
            this.callback.onResult(null, retCode);
        } else {
            Bitmap bitmap = object.bitmap;
            if (bitmap != null) {
                this.callback.onResult(bitmap, retCode);
            }
            if (!TextUtils.isEmpty(object.name)) {
                PriorityThreadPoolUtil.executor(
                    new ResourceIconTask(this.presenter, 2, this.details, this.callback, object));
            }
        }
    }
}
