/*
 * Watches scrolling of the discovery list: a pending deep-link scroll is completed once scrolling
 * comes to rest, and each start of a user drag is counted as a manual action.
 */
package app.gallery.ui.callbacks;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.report.ActionCounter;

import com.huawei.abilitygallery.ui.view.ServiceDiscoveryView;
import com.huawei.abilitygallery.util.FaLog;

public class ServiceDiscoveryScrollListener extends RecyclerView.OnScrollListener {
    private final ServiceDiscoveryView discoveryView;

    public ServiceDiscoveryScrollListener(ServiceDiscoveryView serviceDiscoveryView) {
        this.discoveryView = serviceDiscoveryView;
    }

    @Override
    public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
        // needScrollToTarget is cleared before scrolling so the idle state that follows this
        // scroll does not call scrollToColumn again.
        if (discoveryView.scrollPending && discoveryView.needScrollToTarget && newState == RecyclerView.SCROLL_STATE_IDLE) {
            discoveryView.needScrollToTarget = false;
            discoveryView.scrollToColumn(discoveryView.targetPosition);
        } else if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
            ActionCounter.countManualAction("services discovery", "NA");
        } else {
            FaLog.debug("ServiceDiscoveryView", "ServiceDiscoveryView scroll other");
        }
    }
}
