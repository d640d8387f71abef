/*
 * Forwards a form-acquire result to the add-home dialog on the UI thread, and treats the result
 * object as a Boolean.
 */
package app.popup;

import ability.form.callback.ResultCallback;

import com.huawei.abilitygallery.ui.dialog.AbilityKitAddHomeDialog;
import com.huawei.abilitygallery.util.ViewUtils;

public final class AddHomeResultListener implements ResultCallback {

    public final AbilityKitAddHomeDialog dialog;

    public AddHomeResultListener(AbilityKitAddHomeDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onResult(Object acquired, int resultCode) {
        // The cast runs inside the lambda, so it happens on the UI thread. resultCode is never
        // read.
        ViewUtils.runOnUiThread(() -> dialog.onAcquireResult((Boolean) acquired));
    }
}
