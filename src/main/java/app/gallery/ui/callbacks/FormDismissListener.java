/*
 * Resets the container's dialogIndex to -1 whenever its dialog is dismissed, however it was
 * closed.
 */
package app.gallery.ui.callbacks;

import android.content.DialogInterface;

import com.huawei.abilitygallery.ui.view.FormManagerContainer;

public final class FormDismissListener implements DialogInterface.OnDismissListener {
    public final FormManagerContainer container;

    public FormDismissListener(FormManagerContainer container) {
        this.container = container;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        container.dialogIndex = -1;
    }
}
