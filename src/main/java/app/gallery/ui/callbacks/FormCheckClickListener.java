/*
 * Handles the confirm click of the form manager's tip dialog. It stores the checkbox state in
 * shared preferences, dismisses the dialog, queues an add-to-lock report with "1" and the checkbox
 * state, and then tells the container the dialog closed.
 */
package app.gallery.ui.callbacks;

import android.view.View;

import com.huawei.abilitygallery.ui.view.FormManagerContainer;
import com.huawei.abilitygallery.util.PriorityThreadPoolUtil;
import com.huawei.abilitygallery.util.SharedPrefsUtil;

public final class FormCheckClickListener implements View.OnClickListener {
    @Override
    public final void onClick(View view) {
        FormManagerContainer formManagerContainer = this.container;
        // Does nothing when the container has no tip dialog.
        if (formManagerContainer.tipDialog != null) {
            if (formManagerContainer.tipCheckBox.isChecked()) {
                // This key is written only when the box is checked; an unchecked click leaves any
                // earlier value unchanged.
                SharedPrefsUtil.storePreferenceStr(formManagerContainer.context, "first_show_tip_dialog", "first_show_tip_dialog");
            }
            SharedPrefsUtil.storePreferenceBoolean(formManagerContainer.context, "check_box_have_change", formManagerContainer.tipCheckBox.isChecked());
            formManagerContainer.tipDialog.dismiss();
            boolean isChecked = formManagerContainer.tipCheckBox.isChecked();
            PriorityThreadPoolUtil.executor(new AddToLockReportTask(formManagerContainer, "1", isChecked));
            formManagerContainer.onTipDialogClosed();
        }
    }

    public final FormManagerContainer container;

    public FormCheckClickListener(FormManagerContainer formManagerContainer) {
        this.container = formManagerContainer;
    }
}
