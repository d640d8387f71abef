/*
 * Shows a short toast with the add-failed message in the dialog's theme context; as a Runnable it
 * can be posted to whichever thread the caller picks, such as the UI thread.
 */
package app.popup;

import ability.resource.StringResources;

import com.huawei.abilitygallery.ui.dialog.AlwaysUsePopDialog;
import com.huawei.abilitygallery.util.ToastUtil;

public final class AddFailedRunnable implements Runnable {
    public final AlwaysUsePopDialog dialog;

    public AddFailedRunnable(AlwaysUsePopDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void run() {
        ToastUtil.toastShortMsg(dialog.themeContext,
            StringResources.form_manager_view_add_failed);
    }
}
