/*
 * Tells the recommendation service whether the recommend switch is on, by calling
 * notifyFaCenterSwitch with the stored flag on a pool thread. Nothing is reported back: there is
 * no callback, a missing service skips the call without logging, and a RemoteException is only
 * logged.
 */
package app.presenter;

import android.os.RemoteException;

import app.cache.service.BaseServiceManager;
import app.recommend.RecommendStrategy;

import com.huawei.abilitygallery.util.FaLog;
import com.huawei.abilitygallery.util.PriorityRunnable;
import com.huawei.ohos.suggestion.reclib.IRequestRecFa;

/**
 * NotifyRecommendSwitchTask in recommendPresenter
 */
public class NotifyRecommendSwitchTask extends PriorityRunnable {
    public final boolean enabled;

    public NotifyRecommendSwitchTask(RecommendPresenter presenter, int priority, boolean enabled) {
        super(priority);
        this.enabled = enabled;
    }

    @Override
    public void run() {
        BaseServiceManager recommendStrategy = RecommendStrategy.getInstance();
        FaLog.info("RecommendStrategy", "notifyRecommendSwitch: " + enabled);
        // A null service is handled by the check below, and the call is not retried.
        IRequestRecFa requestRecFa = (IRequestRecFa) recommendStrategy.getService();
        if (requestRecFa != null) {
            try {
                requestRecFa.notifyFaCenterSwitch(enabled);
            } catch (RemoteException e) {
                FaLog.error("RecommendStrategy", "notify recommend switch remote exception");
            }
        }
    }
}
