/*
 * When a CheckBoxDialog is dismissed, reports its four checkbox states to the dialog's listener in
 * this order: add-home, always-use, delete, reminder.
 */
package app.popup;

import android.content.DialogInterface;

public final class DismissConfirmListener implements DialogInterface.OnDismissListener {

    public final CheckBoxDialog dialog;

    public DismissConfirmListener(CheckBoxDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        // With no listener set, the dismiss passes silently.
        if (dialog.listener != null) {
            dialog.listener.onConfirm(dialog.addHomeChecked, dialog.alwaysUseChecked, dialog.deleteChecked,
                dialog.reminderChecked);
        }
    }
}
