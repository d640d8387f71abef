/*
 * Scrolls the controller's recycler two items back from the first fully visible item, then stores
 * the expected visible range in the controller.
 */
package app.pc.listeners;

import android.view.View;

import app.util.LogHelper;
import com.huawei.abilitygallery.util.FaLog;

public final class LeftEdgeClickListener implements View.OnClickListener {
    public final EdgeButtonController controller;

    public LeftEdgeClickListener(EdgeButtonController edgeButtonController) {
        this.controller = edgeButtonController;
    }

    @Override
    public final void onClick(View view) {
        // Stops with only a log when the layout manager is not a ClickSlideManager.
        if (controller.layoutManager == null || controller.contentRecycler == null) {
            FaLog.error("PcRecyclerviewButtonListener", "mLayoutManager or mContentRv is null");
            return;
        }
        int first = controller.layoutManager.findFirstCompletelyVisibleItemPosition();
        // No item fully visible: fall back to the cached position
        if (first == -1 && controller.firstPosition != -2) {
            LogHelper.appendAndLog(LogHelper.newStringBuilder("Invalid FirstPosition, cachedPosition is "),
                    controller.firstPosition, "PcRecyclerviewButtonListener");
            first = controller.firstPosition;
        }
        // Steps back two items but never below 0: first 5 gives 3, first 1 gives 0, and -1 with no
        // cache also gives 0.
        first = Math.max(0, first - 2);
        LogHelper.logWithValue("click left_edge_button to ", first, "PcRecyclerviewButtonListener");
        controller.layoutManager.setSlideEnabled(true);
        // The target becomes the cached last position; with itemsPerPage 3, a target of 3 caches
        // first as 1.
        controller.firstPosition = first - (controller.itemsPerPage - 1);
        controller.lastPosition = first;
        controller.contentRecycler.smoothScrollToPosition(first);
    }
}
