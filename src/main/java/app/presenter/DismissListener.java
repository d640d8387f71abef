/*
 * Finishes the DeepLinkController's activity whenever its dialog is dismissed, for any reason.
 */
package app.presenter;

import android.content.DialogInterface;

public final class DismissListener implements DialogInterface.OnDismissListener {
    public final DeepLinkController presenter;

    public DismissListener(DeepLinkController presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        presenter.finishActivity();
    }
}
