/*
 * Dismiss handler that reports the dialog's confirmed flag to its confirm listener, so whichever
 * path closed the dialog decides the reported answer.
 */
package app.popup;

import android.content.DialogInterface;

public final class MessageDismissListener implements DialogInterface.OnDismissListener {

    public final IntactServiceModeDialog holder;

    public MessageDismissListener(IntactServiceModeDialog dialog) {
        this.holder = dialog;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        // A null listener skips the report.
        if (holder.confirmListener != null) {
            holder.confirmListener.onConfirm(holder.confirmed);
        }
    }
}
