/*
 * Handles a dialog button click by marking the IntactServiceModeDialog as confirmed and then
 * dismissing it.
 */
package app.popup;

import android.content.DialogInterface;

public final class DisableUpdateDismissListener implements DialogInterface.OnClickListener {
    public final IntactServiceModeDialog dialog;

    public DisableUpdateDismissListener(IntactServiceModeDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        IntactServiceModeDialog intactServiceModeDialog = this.dialog;
        // The flag is set before dismiss, so any dismiss handling already sees it as true.
        intactServiceModeDialog.confirmed = true;
        intactServiceModeDialog.dismiss();
    }
}
