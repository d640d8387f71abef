/*
 * Shows a long toast in the dialog's theme context saying the maximum number of subscribed forms
 * has been reached; as a Runnable it can be posted to the UI thread.
 */
package app.popup;

import ability.resource.StringResources;

import com.huawei.abilitygallery.ui.dialog.AlwaysUsePopDialog;
import com.huawei.abilitygallery.util.ToastUtil;

public final class SubscribeExceedMaxRunnable implements Runnable {
    public final AlwaysUsePopDialog dialog;

    public SubscribeExceedMaxRunnable(AlwaysUsePopDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void run() {
        ToastUtil.toastLongMsg(dialog.themeContext,
            StringResources.form_manager_view_form_subscribe_exceed_max_num);
    }
}
