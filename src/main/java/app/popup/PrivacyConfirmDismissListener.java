/*
 * Reports the privacy dialog's outcome when the dialog is dismissed, reading the listener and the
 * confirmed flag from the dialog at that moment.
 */
package app.popup;

import android.content.DialogInterface;

public final class PrivacyConfirmDismissListener implements DialogInterface.OnDismissListener {

    public final PrivacyConfirmDialog dialog;

    public PrivacyConfirmDismissListener(PrivacyConfirmDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        // Runs on every dismiss, so a dismiss without a button click reports whatever confirmed
        // holds.
        if (dialog.listener != null) {
            // confirmed is read at dismiss time, so a confirm counts only if it is set before
            // dismiss is called.
            dialog.listener.onConfirm(dialog.confirmed);
        }
    }
}
