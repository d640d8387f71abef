/*
 * Confirm-button handler that copies the four check box states into CheckBoxDialog's flags and
 * then dismisses its dialog.
 */
package app.popup;

import android.content.DialogInterface;

public class DialogCheckBoxConfirm implements DialogInterface.OnClickListener {
    public final CheckBoxDialog holder;

    public DialogCheckBoxConfirm(CheckBoxDialog dialog) {
        this.holder = dialog;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        // All four boxes must be assigned before this click. The flags are written before
        // dismissal, so a dismiss listener reads the new values.
        holder.addHomeChecked = holder.addHomeCheckBox.isChecked();
        holder.alwaysUseChecked = holder.alwaysUseCheckBox.isChecked();
        holder.deleteChecked = holder.deleteCheckBox.isChecked();
        holder.reminderChecked = holder.reminderCheckBox.isChecked();
        if (holder.dialog != null) {
            holder.dialog.dismiss();
        }
    }
}
