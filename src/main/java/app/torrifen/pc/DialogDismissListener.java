/*
 * Dismiss listener that takes away the dim mask PcModeAdapterImpl.applyDialogStyle adds over an
 * activity window. It holds the activity and mask view until the dialog closes.
 */
package app.torrifen.pc;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;

public final class DialogDismissListener implements DialogInterface.OnDismissListener {
    public final Activity activity;

    public final View maskView;

    public DialogDismissListener(Activity activity, View maskView) {
        this.activity = activity;
        this.maskView = maskView;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        // The mask is removed from the decor view only when the decor is a ViewGroup. Removing a
        // mask that was never attached does nothing.
        View decor = this.activity.getWindow().getDecorView();
        if (decor instanceof ViewGroup) {
            ((ViewGroup) decor).removeView(this.maskView);
        }
    }
}
