package app.popup;

import android.content.DialogInterface;

public final class ConfirmYesListener implements DialogInterface.OnClickListener {

    public final PrivacyConfirmDialog dialog;

    public ConfirmYesListener(PrivacyConfirmDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        // Set before finishing so a later read, such as PrivacyConfirmDismissListener on dismiss,
        // sees true.
        dialog.confirmed = true;
        dialog.finishWithResult(dialog.confirmed);
    }
}
