/*
 * Starts two recommendation fetches in parallel on the priority thread pool and waits for both
 * with one CountDownLatch. Each fetch is given a callback that holds the latch;
 * RecommendListCallback counts it down once per result.
 */
package app.presenter;

import ability.form.callback.ResultCallback;

import com.huawei.abilitygallery.util.FaLog;
import com.huawei.abilitygallery.util.PriorityRunnable;
import com.huawei.abilitygallery.util.PriorityThreadPoolUtil;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class RecommendQueryTask extends PriorityRunnable {
    private static final String TAG = "RecommendPresenter";

    public final RecommendPresenter presenter;

    public final int timeoutMillis;

    public RecommendQueryTask(RecommendPresenter presenter, int priority, int timeoutMillis) {
        super(priority);
        this.presenter = presenter;
        this.timeoutMillis = timeoutMillis;
    }

    @Override
    public void run() {
        // The count of 2 matches the two tasks started below; adding or removing a task means
        // changing it.
        CountDownLatch latch = new CountDownLatch(2);
        ListLoadCallback hiSuggestionResultCallback = new ListLoadCallback(presenter, latch);
        FaLog.info(TAG, "Query all recommend items from hiSuggestion");
        PriorityThreadPoolUtil.executor(new HiSuggestionFetchTask(presenter, 2, timeoutMillis, hiSuggestionResultCallback));

        ResultCallback callback = new RecommendListCallback(presenter, latch);
        FaLog.info(TAG, "get distributed RecommendData from HiSuggestion");
        PriorityThreadPoolUtil.executor(new DistributedRecommendTask(presenter, 2, callback));

        try {
            // Waits at most 2000 ms. If the count has not reached zero by then, isDataReady is
            // false and the method returns anyway.
            boolean isDataReady = latch.await(2000, TimeUnit.MILLISECONDS);
            FaLog.info(TAG, "data ready, start to merge data from cloud and hisuggestion isDataReady: " + isDataReady);
        } catch (InterruptedException e) {
            FaLog.error(TAG, "getSuggestionData exception");
        }
    }
}
