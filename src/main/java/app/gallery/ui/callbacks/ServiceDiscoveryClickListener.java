/*
 * A shared click listener that asks the main page presenter to fetch the main page from the cloud,
 * passing null. The clicked view is not used.
 */
package app.gallery.ui.callbacks;

import android.view.View;

import app.presenter.MainPagePresenter;

/**
 * ServiceDiscoveryClickListener
 */
public final class ServiceDiscoveryClickListener implements View.OnClickListener {
    /**
     * INSTANCE
     */
    public static final ServiceDiscoveryClickListener INSTANCE = new ServiceDiscoveryClickListener();

    @Override
    public final void onClick(View view) {
        MainPagePresenter.getInstance().askMainPageFromCloud(null);
    }
}
