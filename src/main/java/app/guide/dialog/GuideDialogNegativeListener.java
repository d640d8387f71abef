/*
 * Handles the negative button: it finishes the guide, which also stores the completion flag, and
 * then reports action 0.
 */
package app.guide.dialog;

import android.content.DialogInterface;

public final class GuideDialogNegativeListener implements DialogInterface.OnClickListener {
    public final GuideDialog guideDialog;

    public GuideDialogNegativeListener(GuideDialog guideDialog) {
        this.guideDialog = guideDialog;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        GuideDialog guideDialog = this.guideDialog;
        guideDialog.finishGuide();
        guideDialog.reportAction("0");
    }
}
