/*
 * Stores a loaded recommendation list on the RecommendPresenter and releases the thread waiting on
 * the latch.
 */
package app.presenter;

import java.util.List;
import java.util.concurrent.CountDownLatch;

import ability.form.callback.ResultCallback;

public final class ListLoadCallback implements ResultCallback<List> {
    public final RecommendPresenter presenter;
    public final CountDownLatch latch;

    public ListLoadCallback(RecommendPresenter presenter, CountDownLatch latch) {
        this.presenter = presenter;
        this.latch = latch;
    }

    /**
     * Only resultState 0 replaces the list and stamps lastRefreshTime; any other state keeps the
     * previous list, but the latch is released either way.
     */
    @Override
    public final void onResult(List recommendList, int resultState) {
        if (resultState == 0) {
            presenter.recommendList = recommendList;
            presenter.lastRefreshTime = System.currentTimeMillis();
        }
        latch.countDown();
    }
}
