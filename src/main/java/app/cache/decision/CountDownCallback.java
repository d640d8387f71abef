/*
 * Bridges an asynchronous decision reply to a waiting thread. Each result is handed to
 * DsStrategy's rule-query parser first, and only after that does the latch count down once.
 */
package app.cache.decision;

import com.huawei.abilitygallery.support.strategy.deviceservice.DsStrategy;
import com.huawei.decision.DecisionCallback;

import java.util.concurrent.CountDownLatch;

public final class CountDownCallback implements DecisionCallback {
    public final CountDownLatch latch;

    public CountDownCallback(CountDownLatch latch) {
        this.latch = latch;
    }

    @Override
    public final void onResult(String result) {
        DsStrategy.parseQueryRulesResponse(result);
        latch.countDown();
    }
}
