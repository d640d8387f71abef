package app.presenter;

import java.util.List;
import java.util.concurrent.CountDownLatch;

import ability.form.callback.ResultCallback;

public final class ListLoadCallback implements ResultCallback<List> {
    public final RecommendPresenter cache;
    public final CountDownLatch latch;

    public ListLoadCallback(RecommendPresenter cache, CountDownLatch latch) {
        this.cache = cache;
        this.latch = latch;
    }

    @Override
    public final void onResult(List recommendList, int resultState) {
        // Only state 0 replaces the list and its update time; any other state keeps both, but the
        // latch is still released.
        if (resultState == 0) {
            cache.recommendList = recommendList;
            cache.lastRefreshTime = System.currentTimeMillis();
        }
        latch.countDown();
    }
}
