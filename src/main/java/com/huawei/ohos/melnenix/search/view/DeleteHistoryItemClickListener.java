/*
 * Click handler for the delete button of a search history popup. It deletes the entry at a fixed
 * position from the stored history and from the shared in-memory list, then reports the deletion.
 * It removes the entry's button from the flow layout, rebuilds the flow, and closes the popup. The
 * position is captured when the listener is made, so a click acts on whatever entry sits at that
 * index at click time.
 */
package com.huawei.ohos.melnenix.search.view;

import android.text.TextUtils;
import android.view.View;

import ability.awareness.CommonUtil;
import app.log.SearchLog;
import app.search.service.ui.HistoryViewHolder;
import app.melnenix.util.HiAnalyticsReporter;
import app.melnenix.util.HiViewReportUtil;

import java.util.LinkedHashMap;
import java.util.List;

/**
 * Deletes the selected search history entry.
 */
public class DeleteHistoryItemClickListener implements View.OnClickListener {
    public final HistoryViewHolder holder;

    public final int position;

    public final View button;

    public final View searchHistoryRl;

    /**
     * Raw List shared with the history view; this listener removes from it, so other holders of
     * the same list see the removal.
     */
    public final List historyList;

    public DeleteHistoryItemClickListener(HistoryViewHolder holder, int position, List historyList, View button,
                          View searchHistoryRl) {
        this.holder = holder;
        this.position = position;
        this.historyList = historyList;
        this.button = button;
        this.searchHistoryRl = searchHistoryRl;
    }

    @Override
    public void onClick(View v) {
        // Position is checked against the current list, since entries may already have been
        // removed.
        if (position >= 0 && position < historyList.size()) {
            // Entries must be Strings. An empty entry is not deleted, but the popup is still
            // dismissed.
            if (!TextUtils.isEmpty((String) historyList.get(position))) {
                // The stored history is deleted by the same position before the in-memory list, so
                // both orders must match.
                CommonUtil.deleteServiceHistory(v.getContext(), position);
                // 16 is only the initial capacity of the report parameter map.
                LinkedHashMap<String, String> map = new LinkedHashMap<>(16);
                map.put("source", String.valueOf(1));
                HiViewReportUtil.reportEvent(991710008, map);
                HiAnalyticsReporter.InstanceHolder.INSTANCE.reportSearchSource(1);
                SearchLog.info("DeleteHistoryDialog", "report service history delete");
                // Removes by index, since position is an int.
                historyList.remove(position);
                // Without a flow layout only the list changes; the views stay as they are, and the
                // popup is still closed below.
                if (holder.flowLayout != null) {
                    holder.flowLayout.removeView(button);
                    // An emptied list hides the whole history section; otherwise the height is
                    // recalculated. The flow text views are rebuilt in both cases.
                    if (historyList.size() == 0) {
                        searchHistoryRl.setVisibility(View.GONE);
                    } else {
                        holder.historyView.setFlowLayoutHeight();
                    }
                    // Called with the already shortened list, so the rebuilt text views match what
                    // remains.
                    holder.historyView.addFlowTextViews(historyList);
                }
            }
            // The field is cleared after dismissing, so a later check does not find a closed
            // popup.
            if (holder.popupWindow != null && holder.popupWindow.isShowing()) {
                holder.popupWindow.dismiss();
                holder.popupWindow = null;
            }
        } else {
            // An out-of-range position only logs, and the popup stays open.
            SearchLog.info("DeleteHistoryDialog", "position is out of index");
        }
    }
}
