/*
 * When the guide dialog reports it is done, this drops the details view's reference to that
 * dialog.
 */
package app.gallery.ui.callbacks;

import com.huawei.abilitygallery.ui.view.AbilitySpaceDetailsView;

import app.guide.dialog.GuideDialog;

/**
 * ClearDetailsCallback
 */
public final class ClearDetailsCallback implements GuideDialog.OnCompleteListener {
    public final AbilitySpaceDetailsView view;

    public ClearDetailsCallback(AbilitySpaceDetailsView view) {
        this.view = view;
    }

    @Override
    public final void onComplete() {
        view.mGuideDialog = null;
    }
}
