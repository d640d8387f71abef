/*
 * Passes an item click from the recently used list adapter to the view's item handler, with the
 * position and a true flag. The clicked item view is not used.
 */
package app.gallery.ui.callbacks;

import android.view.View;

import com.huawei.abilitygallery.ui.adapter.BaseAdapter;
import com.huawei.abilitygallery.ui.view.RecentlyUseView;

/**
 * RecentlyUseItemClickListener
 */
public final class RecentlyUseItemClickListener implements BaseAdapter.OnItemClickListener {
    /**
     * view
     */
    public final RecentlyUseView view;

    public RecentlyUseItemClickListener(RecentlyUseView recentlyUseView) {
        this.view = recentlyUseView;
    }

    @Override
    public final void onItemClick(int position, View view) {
        this.view.onItemViewClick(position, true);
    }
}
