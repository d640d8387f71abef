/*
 * Binder stub receiving the free-install preload status; onResult logs the code and reposts it to
 * the UI thread through a PreloadResultRunnable, which gets this callback and the status.
 */
package app.gallery.ui.callbacks;

import com.huawei.abilitygallery.ui.view.FormManagerContainer;
import com.huawei.abilitygallery.util.FaLog;
import com.huawei.abilitygallery.util.ViewUtils;
import com.huawei.ohos.melnenix.support.IPreloadCallback;

/**
 * free install status of preload
 *
 */
public class PreloadResultCallback extends IPreloadCallback.Stub {

    public final FormManagerContainer formContainer;

    public PreloadResultCallback(FormManagerContainer formManagerContainer) {
        formContainer = formManagerContainer;
    }

    @Override
    public void onResult(int statusCode) {
        FaLog.info("FormManagerContainer", "preload install result:" + statusCode);
        // As a binder callback, onResult can arrive off the UI thread, so the follow-up work is
        // posted there.
        ViewUtils.runOnUiThread(new PreloadResultRunnable(this, statusCode));
    }
}
