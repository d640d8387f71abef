package app.gallery.ui.callbacks;

import com.huawei.abilitygallery.ui.adapter.BaseAdapter;
import com.huawei.abilitygallery.ui.adapter.TorriFenSectionListAdapter;
import com.huawei.abilitygallery.ui.adapter.TorriFenSectionMainAdapter;
import com.huawei.abilitygallery.ui.view.TorriFenSectionView;
import com.huawei.abilitygallery.util.FaLog;

/**
 * 通知列表适配器插入了新条目
 *
 */
public final class NotifyItemInsertedRunnable implements Runnable {
    public final TorriFenSectionView view;

    public final int startPosition;

    public final int itemCount;

    /**
     * startPosition is the first inserted position and itemCount the number of inserted items. Both are passed
     * unchanged to notifyItemRangeInserted.
     */
    public NotifyItemInsertedRunnable(TorriFenSectionView view, int startPosition, int itemCount) {
        this.view = view;
        this.startPosition = startPosition;
        this.itemCount = itemCount;
    }

    @Override
    public final void run() {
        TorriFenSectionView view = this.view;
        TorriFenSectionMainAdapter mainAdapter = view.mMainAdapter;
        // With no main adapter nothing is notified and the footer keeps its state.
        if (mainAdapter == null) {
            FaLog.error("TorriFenSectionView", "mMainAdapter is null");
        } else {
            TorriFenSectionMainAdapter.InfoViewHolder holder = mainAdapter.infoViewHolder;
            if (holder != null) {
                BaseAdapter adapter = holder.getInfoView().getAdapter();
                if (adapter instanceof TorriFenSectionListAdapter) {
                    ((TorriFenSectionListAdapter) adapter).notifyItemRangeInserted(startPosition, itemCount);
                }

                // The footer is hidden whenever the holder exists, even if the adapter is not a
                // TorriFenSectionListAdapter and no insert was notified.
                mainAdapter.setFooterVisible(false);
            }
        }
    }
}
