/*
 * Cancel-button handler for IntactServiceModeDialog that records a refusal and then closes the
 * dialog.
 */
package app.popup;

import android.content.DialogInterface;

public final class AlwaysUseCancelListener implements DialogInterface.OnClickListener {

    public final IntactServiceModeDialog holder;

    public AlwaysUseCancelListener(IntactServiceModeDialog holder) {
        this.holder = holder;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        // Set before dismiss so that MessageDismissListener, if it is registered, reports false.
        holder.confirmed = false;
        holder.dismiss();
    }
}
