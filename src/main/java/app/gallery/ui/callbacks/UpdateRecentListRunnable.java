/*
 * Applies a new recently used list to the view. A null or empty list clears the view's list,
 * refreshes the whole adapter and calls setPromptVisibility with false. Otherwise the old list is
 * diffed against the new one and only the changes are sent to the adapter. Nothing runs once the
 * adapter is null.
 */
package app.gallery.ui.callbacks;

import androidx.recyclerview.widget.DiffUtil;

import app.util.LogHelper;

import com.huawei.abilitygallery.support.expose.entities.FaDetails;
import com.huawei.abilitygallery.ui.view.RecentlyUseView;
import com.huawei.abilitygallery.util.CollectionUtil;
import com.huawei.abilitygallery.util.FaListDiffCallback;
import com.huawei.abilitygallery.util.FaLog;

import java.util.List;

/**
 * UpdateRecentListRunnable
 */
public final class UpdateRecentListRunnable implements Runnable {
    /**
     * view
     */
    public final RecentlyUseView view;
    /**
     * list
     */
    public final List list;

    public UpdateRecentListRunnable(RecentlyUseView view, List list) {
        this.view = view;
        this.list = list;
    }

    @Override
    public final void run() {
        RecentlyUseView view = this.view;
        List recentlyUsedList = this.list;
        if (view.recentlyAdapter == null) {
            FaLog.error("RecentlyUseView", "mAdapter is null, recently use view possibly destroyed.");
            return;
        }
        DiffUtil.DiffResult diffResult;
        boolean isEmpty = CollectionUtil.isEmpty(recentlyUsedList);
        if (isEmpty) {
            FaLog.info("RecentlyUseView", "recentlyUsedList is null or empty");
            view.faDetailsList.clear();
            view.recentlyAdapter.notifyDataSetChanged();
            view.setPromptVisibility(false);
        } else {
            FaLog.info("RecentlyUseView", LogHelper.newBuilder("size :")
                    .append(recentlyUsedList.size()).toString());
            // Every incoming entry is reset to form id 0 and form type 2 before the diff. These
            // are the caller's own objects, so the diff compares the values after the reset.
            for (FaDetails details : (List<FaDetails>) recentlyUsedList) {
                details.setFormId(0L);
                details.setFormType(2);
            }
            // The diff runs against the old contents before faDetailsList is replaced, with move
            // detection off. Dispatching after the swap lets the adapter bind the new data.
            diffResult = DiffUtil.calculateDiff(new FaListDiffCallback(
                    view.faDetailsList, recentlyUsedList, view.maxShowCount), false);
            view.faDetailsList.clear();
            view.faDetailsList.addAll(recentlyUsedList);
            diffResult.dispatchUpdatesTo(view.recentlyAdapter);
            view.requestLayout();
            view.setPromptVisibility(true);
        }
    }
}
