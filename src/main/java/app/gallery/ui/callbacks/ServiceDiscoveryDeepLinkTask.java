/*
 * Resolves a deep-link column target on the discovery view. After filtering the main page data it
 * looks for the first entry whose column index matches, records its position, marks a scroll as
 * pending and tags the entry with the deep-link source. If a scroll is pending, a
 * ServiceDiscoveryRefreshRunnable is scheduled on the UI thread after 500 ms and the column-index
 * request is cleared.
 */
package app.gallery.ui.callbacks;

import app.util.LogHelper;

import com.huawei.abilitygallery.support.expose.entities.DiscoveryMainPageData;
import com.huawei.abilitygallery.ui.view.ServiceDiscoveryView;
import com.huawei.abilitygallery.util.CollectionUtil;
import com.huawei.abilitygallery.util.ViewUtils;

public final class ServiceDiscoveryDeepLinkTask implements Runnable {
    private final ServiceDiscoveryView discoveryView;

    @Override
    public final void run() {
        ServiceDiscoveryView serviceDiscoveryView = discoveryView;
        // Filtering runs first so the match position found below indexes into the filtered list.
        serviceDiscoveryView.filterMainPageData();

        if (CollectionUtil.isNotEmpty(serviceDiscoveryView.mainPageDataList) && serviceDiscoveryView.hasColumnIndex) {
            for (int i = 0; i < serviceDiscoveryView.mainPageDataList.size(); i++) {
                DiscoveryMainPageData mainPageData = serviceDiscoveryView.mainPageDataList.get(i);
                // Only the first match is used and null entries are skipped; columnIndex must be
                // non-null, since equals is called on it.
                if (mainPageData != null && serviceDiscoveryView.columnIndex.equals(mainPageData.getColumnIndex())) {
                    serviceDiscoveryView.columnPosition = i;
                    serviceDiscoveryView.scrollPending = true;
                    mainPageData.setDeeplinkSource(serviceDiscoveryView.mainPageSource);
                    break;
                }
            }
            LogHelper.appendAndLog(
                LogHelper.newBuilder("isDeepLinkPositionValid = ").append(serviceDiscoveryView.scrollPending)
                    .append("; deepLinkPosition = ").append(serviceDiscoveryView.columnPosition)
                    .append("; mDeepLinkColumnIndex = "), serviceDiscoveryView.columnIndex, "ServiceDiscoveryView");

            if (serviceDiscoveryView.hasColumnIndex && serviceDiscoveryView.scrollPending) {
                ViewUtils.runOnUiThreadDelay(new ServiceDiscoveryRefreshRunnable(serviceDiscoveryView), 500L);
                // Clearing the request after scheduling stops a later run from resolving and
                // scheduling the same deep link again.
                serviceDiscoveryView.hasColumnIndex = false;
            }
        }
    }

    public ServiceDiscoveryDeepLinkTask(ServiceDiscoveryView discoveryView) {
        this.discoveryView = discoveryView;
    }
}
