/*
 * Shared, stateless click listener that asks MainPagePresenter to request the main page from the
 * cloud again, passing null.
 */
package app.gallery.ui.callbacks;

import android.view.View;

import app.presenter.MainPagePresenter;

public final class ActionClickListener implements View.OnClickListener {
    public static final ActionClickListener instance = new ActionClickListener();

    @Override
    public final void onClick(View view) {
        MainPagePresenter.getInstance().askMainPageFromCloud(null);
    }
}
