/*
 * Handles the cloud main-page response. A 200 posts the page data over EventBus. Any other code
 * retries the request once, then reports poor network. The retry state is kept in the static
 * MainPagePresenter.sLastResponseCode, which all such callbacks share.
 */
package app.presenter;

import com.huawei.abilitygallery.support.expose.entities.event.CloudSideResponseEvent;
import com.huawei.abilitygallery.util.NetworkUtils;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

import ability.form.callback.ResultCallback;

/**
 * Response Callback
 */
public final class CloudResponseCallback implements ResultCallback {
    private final ArrayList dataVersionList;

    public CloudResponseCallback(ArrayList dataVersionList) {
        this.dataVersionList = dataVersionList;
    }

    @Override
    public final void onResult(Object obj, int retCode) {
        ArrayList pageDataList = (ArrayList) obj;
        if (retCode == 200) {
            MainPagePresenter.sLastResponseCode = 200;
            EventBus.getDefault().post(new CloudSideResponseEvent(retCode, pageDataList));
            // A success while the status is poor_network sets it back to connected_network.
            if ("poor_network".equals(NetworkUtils.getNetworkStatus())) {
                NetworkUtils.postNetworkStatus("connected_network");
            }
        } else if (MainPagePresenter.sLastResponseCode == 0){
            // 重试一次
            MainPagePresenter.sLastResponseCode++;
            // Only a failure while the code is 0 retries. After this increment to 1, or after a
            // success has set 200, the next failure goes straight to poor_network.
            MainPagePresenter.getInstance().askMainPageFromCloud(dataVersionList);
        } else {
            NetworkUtils.postNetworkStatus("poor_network");
        }
    }
}
