package app.gallery.ui.callbacks;

import android.view.View;

import ability.myadded.ButtonEnableConsumer;
import ability.myadded.FormManagerViewController;
import com.huawei.abilitygallery.ui.view.FormManagerContainer;
import com.huawei.abilitygallery.util.AnimUtil;
import com.huawei.abilitygallery.util.FaLog;

import java.util.Optional;

/**
 * Resets the form manager view to its initial state. It skips the reset when the request found no
 * cards and a controller exists.
 */
public final class FormViewInitTask implements Runnable {
    public final FormManagerContainer formContainer;

    public FormViewInitTask(FormManagerContainer formContainer) {
        this.formContainer = formContainer;
    }

    @Override
    public final void run() {
        FormManagerContainer formManagerContainer = formContainer;
        FaLog.info("FormManagerContainer", "run() initView");
        // When the request found no card to manage and a controller exists, the error state is
        // shown and the method returns early. In that case onViewInitialized is never called.
        if (formManagerContainer.isFormsEmpty()) {
            FormManagerViewController formManagerViewController = formManagerContainer.viewController;
            if (formManagerViewController != null) {
                formManagerViewController.showErrorState(2, -1);
                return;
            }
        }
        // without a controller the container is still initialized
        FormManagerViewController formManagerViewController = formManagerContainer.viewController;
        if (formManagerViewController != null) {
            // State 0 is set before updateActions, so updateActions always receives false on this
            // path.
            formManagerViewController.state = 0;
            AnimUtil.crossFadeBezier(formManagerViewController.shortcutLayout, 0.0F, 1.0F, 500, 0.2F);
            formManagerViewController.contentLayout.setVisibility(View.GONE);
            formManagerViewController.errorLayout.setVisibility(View.GONE);
            formManagerViewController.emptyLayout.setVisibility(View.GONE);
            formManagerViewController.actionButton.setVisibility(View.GONE);
            formManagerViewController.favoritesButton.setVisibility(View.VISIBLE);
            // addToHomeButton may be null. The consumer only runs when the button is present.
            Optional.ofNullable(formManagerViewController.addToHomeButton)
                    .ifPresent(new ButtonEnableConsumer(formManagerViewController));
            formManagerViewController.updateActions(formManagerViewController.state == 2);
            formManagerViewController.updateMoreButton();
            formManagerViewController.updateTorriFen(false);
            formManagerViewController.updateFavoritesVisibility();
        }
        // Runs whether or not a controller exists.
        formManagerContainer.onViewInitialized();
    }
}
