/*
 * Cancel-button handler for the form manager dialog: it dismisses the container's dialog and
 * queues an AddToLockReportTask with the value "0" and the current tip checkbox state.
 */
package app.gallery.ui.callbacks;

import android.app.AlertDialog;
import android.view.View;

import com.huawei.abilitygallery.ui.view.FormManagerContainer;
import com.huawei.abilitygallery.util.PriorityThreadPoolUtil;

public final class FormManagerDialogCancelListener implements View.OnClickListener {
    private final FormManagerContainer formManagerContainer;

    @Override
    public final void onClick(View view) {
        FormManagerContainer container = formManagerContainer;
        AlertDialog alertDialog = container.dialog;
        // With no dialog nothing happens, not even the report; the checkbox is read after
        // dismissing.
        if (alertDialog != null) {
            alertDialog.dismiss();
            boolean isChecked = container.tipCheckBox.isChecked();
            PriorityThreadPoolUtil.executor(new AddToLockReportTask(container, "0", isChecked));
        }
    }

    public FormManagerDialogCancelListener(FormManagerContainer container) {
        this.formManagerContainer = container;
    }
}
