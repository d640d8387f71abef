/*
 * Counts a manual action each time the ability space list starts being dragged, and only logs
 * every other scroll state change; the view passed to the constructor is not kept.
 */
package app.gallery.ui.callbacks;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.report.ActionCounter;
import app.expose.report.ReportUtil;

import com.huawei.abilitygallery.ui.view.AbilitySpaceView;
import com.huawei.abilitygallery.util.FaLog;

public class AbilitySpaceScrollListener extends RecyclerView.OnScrollListener {
    public AbilitySpaceScrollListener(AbilitySpaceView abilitySpaceView) {
    }

    @Override
    public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
        if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
            // The page name is looked up by the key "AbilitySpaceView"; idle and settling states
            // fall to the else branch instead.
            ActionCounter.countManualAction(ReportUtil.lookupActivityDisplayName(
                    "AbilitySpaceView"), "ability space");
        } else {
            FaLog.info("AbilitySpaceView", "ServiceDiscoveryView onScroll other");
        }
    }
}
