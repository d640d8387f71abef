/*
 * Completion callback for a guide dialog: when the dialog finishes, it clears the captured main
 * view's device-type adapter so the view no longer holds it.
 */
package app.gallery.ui.callbacks;

import app.guide.dialog.GuideDialog;

import com.huawei.abilitygallery.ui.view.AbilityCenterMainView;

public final class AbilityCenterListener implements GuideDialog.OnCompleteListener {
    public final AbilityCenterMainView mainView;

    @Override // app.guide.dialog.GuideDialog.OnCompleteListener
    public final void onComplete() {
        this.mainView.mDeviceTypeAdapter = null;
    }

    public AbilityCenterListener(AbilityCenterMainView abilityCenterMainView) {
        this.mainView = abilityCenterMainView;
    }
}
