/*
 * Queries ability space details for a list of ids on a prioritised runnable and then blocks on a
 * shared CountDownLatch for up to five seconds. The query goes through the AbilitySpacePresenter
 * singleton's launcherHelper. The answer is handled by an AbilitySpaceDetailsCallback built with
 * the same presenter and latch. An empty id list skips the query and hands a null item straight to
 * that callback.
 */
package ability.awareness;

import com.huawei.abilitygallery.util.CollectionUtil;
import com.huawei.abilitygallery.util.FaLog;
import com.huawei.abilitygallery.util.PriorityRunnable;

import app.presenter.AbilitySpacePresenter;
import app.presenter.AbilitySpaceCallback;

import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;

/**
 * Query details task
 */

public class QueryDetailsTask extends PriorityRunnable {
    public final List spaceIds;

    public final CountDownLatch latch;

    public final AbilitySpaceViewPresenter presenter;

    public QueryDetailsTask(AbilitySpaceViewPresenter presenter, int priority, List spaceIds, CountDownLatch latch) {
        super(priority);
        this.presenter = presenter;
        this.spaceIds = spaceIds;
        this.latch = latch;
    }

    @Override
    public void run() {
        try {
            AbilitySpacePresenter abilitySpacePresenter = AbilitySpacePresenter.getInstance();
            AbilitySpaceDetailsCallback callback = new AbilitySpaceDetailsCallback(presenter, latch);
            FaLog.info("AbilitySpacePresenter", "queryDetailsById");
            // For a null or empty id list, the callback is given a null result directly instead of
            // a query being issued.
            if (CollectionUtil.isEmpty(spaceIds)) {
                FaLog.error("AbilitySpacePresenter", "queryDetailsById: abilitySpaceIdList is empty");
                callback.onItem(null, 0);
            } else {
                try {
                    abilitySpacePresenter.launcherHelper.queryAbilitySpaceDetails(spaceIds,
                            new AbilitySpaceCallback(callback));
                } catch (JSONException e) {
                    // The JSON failure is only logged, and the wait below still runs, so the task
                    // then blocks for the full timeout unless the latch is counted down elsewhere.
                    FaLog.error("AbilitySpacePresenter", "JSONException");
                }
            }
            // await returns true if the latch reached zero within TIME_OUT milliseconds and false
            // on timeout; the result is only logged.
            FaLog.info(TAG, "isQuerySpaceSuccess: " + latch.await(TIME_OUT, TimeUnit.MILLISECONDS));
        } catch (InterruptedException e) {
            FaLog.error(TAG, "InterruptedException");
            // When interrupted, the view receives null details and the latch is counted down once,
            // so another thread waiting on it is not left hanging.
            presenter.view.showDetails(null);
            latch.countDown();
        }
    }

    /**
     * Wait limit in milliseconds, so the task blocks for at most 5 seconds.
     */
    private static final long TIME_OUT = 5000;

    private static final String TAG = "AbilitySpaceViewPresenter";
}
