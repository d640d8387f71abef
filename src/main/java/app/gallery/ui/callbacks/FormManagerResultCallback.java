/*
 * Handles the end of a form manager request and then notifies the container on the UI thread.
 */
package app.gallery.ui.callbacks;

import ability.form.callback.ResultCallback;

import com.huawei.abilitygallery.ui.view.FormManagerContainer;
import com.huawei.abilitygallery.util.ViewUtils;

public final class FormManagerResultCallback implements ResultCallback {
    public final FormManagerContainer container;

    public FormManagerResultCallback(FormManagerContainer container) {
        this.container = container;
    }

    @Override
    public final void onResult(Object o, int code) {
        FormManagerContainer container = this.container;
        Boolean isSuccess = (Boolean) o;
        // A true result clears the shared static cache. A null result throws NullPointerException
        // when it is unboxed here.
        if (isSuccess) {
            FormManagerContainer.cachedData = null;
        }
        // The flag is cleared on this thread before the UI-thread call is posted, so
        // onRequestFinished sees the request as already ended.
        container.isRequesting = false;
        ViewUtils.runOnUiThread(() -> FormManagerContainer.onRequestFinished(container));
    }
}
