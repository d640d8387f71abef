/*
 * A dismiss listener bound to one edit pop dialog; whenever a dialog it is attached to is
 * dismissed, it destroys that held dialog rather than the DialogInterface passed in.
 */
package app.torrifen.callbacks.dialog;

import android.content.DialogInterface;

import com.huawei.quickabilitycenter.ui.dialog.TorriFenEditPopDialog;

/*
 * 描述：DialogDismissListener，对话框消失时销毁QuickCenterEditPopDialog
 */
public final class DialogDismissListener implements DialogInterface.OnDismissListener {
    public final TorriFenEditPopDialog dialog;

    public DialogDismissListener(TorriFenEditPopDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // The code uses this.dialog because the parameter shadows the field.
        this.dialog.destroy();
    }
}
