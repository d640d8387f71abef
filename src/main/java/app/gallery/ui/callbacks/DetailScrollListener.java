/*
 * Counts a manual action when the user starts dragging the details list, and logs every other
 * scroll state change.
 */
package app.gallery.ui.callbacks;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.report.ActionCounter;

import com.huawei.abilitygallery.ui.view.AbilitySpaceDetailsView;
import com.huawei.abilitygallery.util.FaLog;

/**
 * 滚动行为跟踪Listener
 */
public class DetailScrollListener extends RecyclerView.OnScrollListener {
    public DetailScrollListener(AbilitySpaceDetailsView spaceDetailsView) {
    }

    @Override
    public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
        // Only the move into the dragging state is counted, so one drag gesture counts once
        // however long it lasts. A settle or idle change that follows no drag is not counted.
        if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
            ActionCounter.countManualAction("service ability detail space", "NA");
        } else {
            FaLog.info("AbilitySpaceDetailsView", "ability sapce view onScroll other");
        }
    }
}
