/*
 * Receives the result of an ability-space details query and passes it to the presenter's view, or
 * passes null when no details came back. It then counts down a shared latch, so a thread waiting
 * on that latch can continue once the view has been updated.
 */
package ability.awareness;

import ability.form.callback.SimpleResultCallback;

import com.huawei.abilitygallery.support.expose.entities.AbilitySpaceDetails;
import com.huawei.abilitygallery.util.FaLog;

import java.util.concurrent.CountDownLatch;

/**
 * 能力空间详情查询回调
 *
 */
public final class AbilitySpaceDetailsCallback implements SimpleResultCallback {
    public final AbilitySpaceViewPresenter presenter;
    public final CountDownLatch latch;
    
    public AbilitySpaceDetailsCallback(AbilitySpaceViewPresenter abilitySpaceViewPresenter, 
        CountDownLatch countDownLatch) {
        this.presenter = abilitySpaceViewPresenter;
        this.latch = countDownLatch;
    }

    @Override
    public final void onItem(Object item, int errCode) {
        AbilitySpaceViewPresenter presenter = this.presenter;
        CountDownLatch latch = this.latch;
        AbilitySpaceDetails abilitySpaceDetails = (AbilitySpaceDetails) item;
        if (abilitySpaceDetails == null) {
            FaLog.info("AbilitySpaceViewPresenter", "details is empty");
            presenter.view.showDetails(null);
        } else {
            presenter.view.showDetails(abilitySpaceDetails);
        }

        // Counted down on both branches and only after showDetails, so a waiter on the latch is
        // released only once the view has been given the result, even when that result is null.
        latch.countDown();
    }
}
