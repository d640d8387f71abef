/*
 * Callback handed to a form subscription that feeds the outcome back into one
 * FormManagerContainer. Its result code selects between updating the container through
 * handleFormResult and posting one of two limit toasts.
 */
package app.gallery.ui.callbacks;

import app.util.LogHelper;

import com.huawei.abilitygallery.support.expose.entities.FaDetails;
import com.huawei.abilitygallery.ui.view.FormManagerContainer;
import com.huawei.abilitygallery.util.ViewUtils;

import java.util.Objects;

import ability.form.callback.ResultCallback;

public final class FaSubscribeResultCallback implements ResultCallback {
    /**
     * Fixed at construction and read on every result; onResult never replaces it.
     */
    private final FormManagerContainer formManagerContainer;

    /**
     * Code 1 reports success and -2 failure through handleFormResult; 50 and 16 each post a
     * different toast runnable on the UI thread; any other code is only logged.
     */
    @Override
    public final void onResult(Object model, int resultCode) {
        FormManagerContainer container = formManagerContainer;
        // The model must be a FaDetails; null passes the cast unchanged.
        FaDetails faDetails = (FaDetails) model;
        // Runs after the cast, so a wrong model type throws ClassCastException even with a valid
        // container. A null container throws here for every code, including the ones that are only
        // logged.
        Objects.requireNonNull(container);
        if (resultCode == 1) {
            container.handleFormResult(true, faDetails);
            return;
        }
        if (resultCode == -2) {
            container.handleFormResult(false, faDetails);
            return;
        }
        if (resultCode == 50) {
            // Code 50 uses the FA-specific toast, while 16 uses the general
            // ExceedMaxNumToastRunnable.
            ViewUtils.runOnUiThread(new FaExceedMaxNumToastRunnable(container));
        } else if (resultCode == 16) {
            ViewUtils.runOnUiThread(new ExceedMaxNumToastRunnable(container));
        } else {
            LogHelper.logWarn("invalid parameters resultCode: ", resultCode, "FormManagerContainer");
        }
    }

    public FaSubscribeResultCallback(FormManagerContainer container) {
        this.formManagerContainer = container;
    }
}
