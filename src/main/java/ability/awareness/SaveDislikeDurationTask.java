/*
 * Converts the page's ability dislike duration from days to milliseconds and sends it over the
 * recently-used service's binder, on a pool thread.
 */
package ability.awareness;

import android.os.RemoteException;

import app.cache.service.RecentlyUseServiceManager;

import com.huawei.abilitygallery.support.expose.entities.DiscoverPageData;
import com.huawei.abilitygallery.util.FaLog;
import com.huawei.abilitygallery.util.PriorityRunnable;
import com.huawei.ohos.melnenix.support.IRecentlyUsed;

public class SaveDislikeDurationTask extends PriorityRunnable {
    public final DiscoverPageData pageData;

    public SaveDislikeDurationTask(ServiceDiscoveryPresenter presenter, DiscoverPageData pageData) {
        super();
        this.pageData = pageData;
    }

    @Override
    public void run() {
        // days to milliseconds
        long dislikeDuration = pageData.getAbilityDislikeDuration() * 86400000L;
        // For example, 7 days becomes 7 × 86400000 = 604800000 ms. The long literal makes the
        // multiplication run in long arithmetic.
        FaLog.info("ServiceDiscoveryPresenter", "abilityDislikeDuration time is " + dislikeDuration);
        IRecentlyUsed recentlyUsed = RecentlyUseServiceManager.getInstance().getService();
        // With no binder the value is dropped after logging; remote and security failures are
        // likewise only logged.
        if (recentlyUsed == null) {
            FaLog.error("RecentlyUseServiceManager", "saveAbilityDislikeDuration get binder is null");
        } else {
            try {
                recentlyUsed.saveDislikeDuration(dislikeDuration);
            } catch (RemoteException e) {
                FaLog.error("RecentlyUseServiceManager", "saveAbilityDislikeDuration remote exception");
            } catch (SecurityException e) {
                FaLog.error("RecentlyUseServiceManager", "saveAbilityDislikeDuration security exception");
            }
        }
    }
}
