/*
 * State holder for a dialog with four check boxes. The flags keep the last confirmed choices, the
 * boxes and the AlertDialog are assigned from outside this class, and the listener receives the
 * choices.
 */
package app.popup;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.CheckBox;

public class CheckBoxDialog {
    /**
     * All four flags start true, so they read as checked until DialogCheckBoxConfirm copies in the
     * real box states.
     */
    public boolean addHomeChecked = true;

    public boolean alwaysUseChecked = true;

    public boolean deleteChecked = true;

    public boolean reminderChecked = true;

    public Context context;

    public AlertDialog dialog;

    public CheckBoxConfirmListener listener;

    public CheckBox addHomeCheckBox;

    public CheckBox alwaysUseCheckBox;

    public CheckBox deleteCheckBox;

    public CheckBox reminderCheckBox;

    public interface CheckBoxConfirmListener {
        void onConfirm(boolean addHome, boolean alwaysUse, boolean delete, boolean reminder);
    }

    public CheckBoxDialog(Context context, CheckBoxConfirmListener listener) {
        this.context = context;
        this.listener = listener;
    }


    public void setOnDismissListener(DialogInterface.OnDismissListener onDismissListener) {
        // Does nothing while dialog is still null, so call it only after the dialog has been
        // assigned.
        if (dialog != null) {
            dialog.setOnDismissListener(onDismissListener);
        }
    }
}
