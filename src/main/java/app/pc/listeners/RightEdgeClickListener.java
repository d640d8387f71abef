/*
 * Scrolls the controller's recycler two items forward from the last fully visible item, clamped to
 * the adapter's last index, and stores the expected visible range in the controller.
 */
package app.pc.listeners;

import android.view.View;

import app.util.LogHelper;
import com.huawei.abilitygallery.util.FaLog;

public final class RightEdgeClickListener implements View.OnClickListener {
    public final EdgeButtonController controller;

    public RightEdgeClickListener(EdgeButtonController edgeButtonController) {
        this.controller = edgeButtonController;
    }

    @Override
    public final void onClick(View view) {
        if (controller.layoutManager == null || controller.contentRecycler == null) {
            FaLog.error("PcRecyclerviewButtonListener", "mLayoutManager or mContentRv is null");
            return;
        }
        // Records whether the cached position replaced the measured one.
        boolean paramChanged = false;
        // Unlike the left listener, this one enables sliding before the visible position is read.
        controller.layoutManager.setSlideEnabled(true);
        int last = controller.layoutManager.findLastCompletelyVisibleItemPosition();
        // No item fully visible: fall back to the cached position
        if (last == -1 && controller.lastPosition != -2) {
            LogHelper.appendAndLog(LogHelper.newStringBuilder("Invalid RightPosition, cachedPosition is "),
                    controller.lastPosition, "PcRecyclerviewButtonListener");
            last = controller.lastPosition;
            paramChanged = true;
        }

        int maxPosition = controller.contentRecycler.getAdapter().getItemCount() - 1;
        // Steps forward two items, clamped to the last index: with 10 items, last 6 gives 8 and
        // last 8 gives 9.
        last = Math.min(maxPosition, last + 2);
        if (last < controller.contentRecycler.getAdapter().getItemCount() || paramChanged) {
            LogHelper.logWithValue("click right_edge_button to ", last, "PcRecyclerviewButtonListener");
            controller.firstPosition = last;
            // The target becomes the cached first position; with itemsPerPage 3 and target 8, the
            // cached range is 8 to 10.
            controller.lastPosition = (controller.itemsPerPage - 1) + last;
            controller.contentRecycler.smoothScrollToPosition(last);
        }

    }
}
