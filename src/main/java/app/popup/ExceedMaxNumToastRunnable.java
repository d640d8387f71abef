/*
 * Shows a long toast whose text comes from a string resource, with the fixed value 50 filled in as
 * its format argument.
 */
package app.popup;

import ability.resource.StringResources;

import com.huawei.abilitygallery.ui.dialog.AlwaysUsePopDialog;
import com.huawei.abilitygallery.util.ToastUtil;

public final class ExceedMaxNumToastRunnable implements Runnable {
    public final AlwaysUsePopDialog dialog;

    public ExceedMaxNumToastRunnable(AlwaysUsePopDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void run() {
        // The toast is shown on themeContext, but its text is resolved through context, so both
        // must be set on the dialog.
        ToastUtil.toastLongMsg(dialog.themeContext, dialog.context.getString(StringResources.form_manager_view_fa_subscribe_exceed_max_num,
                Integer.valueOf(50)));
    }
}
