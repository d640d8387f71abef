/*
 * A result callback that stores the returned list as the page data's main Ohos app list, empties
 * the data manager's Ohos app list, and then releases one count of the latch so a waiting thread
 * can go on; retCode is not read.
 */
package ability.callback;

import ability.form.callback.ResultCallback;

import com.huawei.abilitygallery.support.expose.entities.DiscoverPageData;
import com.huawei.quickabilitycenter.utils.manager.TorriFenDataManager;

import java.util.List;
import java.util.concurrent.CountDownLatch;

/**
 * Sets the OhosAppList on the page data and counts down the latch.
 *
 */
public final class OhosAppListCallback implements ResultCallback {
    public final DiscoverPageData pageData;

    public final CountDownLatch latch;

    public OhosAppListCallback(DiscoverPageData pageData, CountDownLatch latch) {
        this.pageData = pageData;
        this.latch = latch;
    }

    @Override
    public void onResult(Object result, int retCode) {
        // The result is cast to List, so a result that is not a list throws ClassCastException
        // before the latch is counted down.
        pageData.setTorriFenMainOhosAppList((List) result);
        // clear the data manager's OhosAppList
        TorriFenDataManager.getInstance().getOhosAppList().clear();
        // A null latch is allowed, and then no count is released.
        if (latch != null) {
            latch.countDown();
        }
    }
}
