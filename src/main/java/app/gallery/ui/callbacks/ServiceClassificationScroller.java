/*
 * Tells a button-status callback whether the service classification list can move back or forward.
 * It decides by comparing the layout manager's fully visible item positions with the ends of the
 * list.
 */
package app.gallery.ui.callbacks;

import app.pc.listeners.ButtonStatusCallback;

import com.huawei.abilitygallery.ui.component.ClickSlideLinearLayoutManager;
import com.huawei.abilitygallery.ui.view.ServiceClassificationView;
import com.huawei.abilitygallery.util.FaLog;

public class ServiceClassificationScroller implements ButtonStatusCallback {
    public final ServiceClassificationView serviceView;
    public final ClickSlideLinearLayoutManager layoutManager;

    public ServiceClassificationScroller(ServiceClassificationView serviceView,
        ClickSlideLinearLayoutManager layoutManager) {
        this.serviceView = serviceView;
        this.layoutManager = layoutManager;
    }

    @Override
    public boolean hasPrevious() {
        // A previous item exists once the first fully visible position is past 0.
        return layoutManager.findFirstCompletelyVisibleItemPosition() > 0;
    }

    @Override
    public boolean hasNext() {
        // With no adapter set, there is never a next item.
        if (serviceView.mContentRv.getAdapter() == null) {
            FaLog.error("ServiceClassificationView", "mContentRv got empty adapter");
            return false;
        }
        // A next item exists while the last fully visible position is below the last adapter
        // index. With 10 items, a last visible position of 7 gives true and 9 gives false.
        return layoutManager.findLastCompletelyVisibleItemPosition() < serviceView.mContentRv.getAdapter()
            .getItemCount() - 1;
    }
}
