/*
 * Counts manual drags of the service discovery list, tagging each with the current category name,
 * and logs every other scroll state change.
 */
package app.gallery.ui.callbacks;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.report.ActionCounter;

import com.huawei.abilitygallery.support.expose.entities.ServiceCategoryData;
import com.huawei.abilitygallery.ui.view.ServiceClassificationView;
import com.huawei.abilitygallery.util.FaLog;

/**
 * 服务发现滑动监听类
 *
 */
public class ServiceScrollListener extends RecyclerView.OnScrollListener {
    public final ServiceClassificationView view;

    public ServiceScrollListener(ServiceClassificationView view) {
        this.view = view;
    }

    @Override
    public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
        // Only SCROLL_STATE_DRAGGING counts as manual; idle and settling, including the fling
        // after a drag, go to the log branch.
        boolean isManual = newState == RecyclerView.SCROLL_STATE_DRAGGING;

        if (isManual) {
            ServiceCategoryData categoryData = view.mServiceCategoryData;
            // With no category data yet, the action is counted under an empty column name.
            String columnName = categoryData != null ? categoryData.getCategoryName() : "";
            ActionCounter.countManualAction("services discovery", columnName);
        } else {
            FaLog.info("ServiceClassificationView", "ServiceDiscoveryView onScroll other");
        }
    }
}
