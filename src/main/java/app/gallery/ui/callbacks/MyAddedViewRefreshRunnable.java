/*
 * Refreshes the display of one installed item held by a My Added install callback. run() finds the
 * item's index in the list. If the adapter is still reachable, it removes the item's cached form
 * details and redraws that row. If the recently used view is still reachable, it reloads that
 * view.
 */
package app.gallery.ui.callbacks;

import app.presenter.cache.AddedDataCache;

import com.huawei.abilitygallery.ui.view.MyAddedView;
import com.huawei.abilitygallery.util.CheckUtils;
import com.huawei.abilitygallery.util.CollectionUtil;

public final class MyAddedViewRefreshRunnable implements Runnable {
    public final MyAddedView.InstallCallback itemHolder;

    @Override
    public final void run() {
        MyAddedView.InstallCallback itemHolder = this.itemHolder;
        // An empty list ends the run with no change.
        if (!CollectionUtil.isEmpty(itemHolder.mList)) {
            int index = itemHolder.mList.indexOf(itemHolder.mFaDetails);
            // Index 0 fails this test, as does -1 for an item that is not found. So the first row
            // is not refreshed here, while index 3 redraws row 3.
            if (index > 0) {
                // Each weak reference is checked on its own, so a dropped adapter does not stop
                // the recently used reload.
                if (CheckUtils.isWeakReferenceValid(itemHolder.mAdapter)) {
                    AddedDataCache.getInstance().removeCache(itemHolder.mFaDetails.getFormDetails(), true);
                    itemHolder.mAdapter.get().notifyItemChanged(index);
                }
                if (CheckUtils.isWeakReferenceValid(itemHolder.mRecentlyUseView)) {
                    itemHolder.mRecentlyUseView.get().loadRecentlyUsedFa(true, false, 50);
                }
            }
        }
    }

    public MyAddedViewRefreshRunnable(MyAddedView.InstallCallback itemHolder) {
        this.itemHolder = itemHolder;
    }
}
