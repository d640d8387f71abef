/*
 * Stores a successful result list on the presenter and releases one count of the shared latch.
 */
package app.presenter;

import ability.form.callback.ResultCallback;

import java.util.List;
import java.util.concurrent.CountDownLatch;

public final class RecommendListCallback implements ResultCallback {
  public final RecommendPresenter presenter;

  public final CountDownLatch latch;

  public RecommendListCallback(RecommendPresenter presenter, CountDownLatch latch) {
    this.presenter = presenter;
    this.latch = latch;
  }

  @Override
  public final void onResult(Object result, int code) {
    RecommendPresenter recommendPresenter = this.presenter;
    CountDownLatch countDownLatch = this.latch;
    List list = (List) result;
    // Only code 0 replaces pendingList, and any other code leaves it unchanged. The latch is still
    // counted down, so the waiting thread is not held until its timeout.
    if (code == 0) {
      recommendPresenter.pendingList = list;
    }

    countDownLatch.countDown();
  }
}
