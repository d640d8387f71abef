package app.popup;

import android.content.DialogInterface;

public final class ConfirmNoListener implements DialogInterface.OnClickListener {

    public final PrivacyConfirmDialog dialog;

    public ConfirmNoListener(PrivacyConfirmDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        // Set before finishing so a later read, such as PrivacyConfirmDismissListener on dismiss,
        // sees false.
        dialog.confirmed = false;
        dialog.finishWithResult(dialog.confirmed);
    }
}
