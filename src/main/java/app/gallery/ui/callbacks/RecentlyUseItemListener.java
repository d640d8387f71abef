/*
 * Forwards a long click on an adapter item to the recently used view by position. The clicked View
 * is dropped, so the handler gets only the index.
 */
package app.gallery.ui.callbacks;

import android.view.View;

import com.huawei.abilitygallery.ui.adapter.BaseAdapter;
import com.huawei.abilitygallery.ui.view.RecentlyUseView;

public final class RecentlyUseItemListener implements BaseAdapter.OnItemLongClickListener {
    public final RecentlyUseView recentlyUseView;

    public RecentlyUseItemListener(RecentlyUseView recentlyUseView) {
        this.recentlyUseView = recentlyUseView;
    }

    @Override
    public final void onItemLongClick(int position, View view) {
        this.recentlyUseView.onItemViewLongClick(position);
    }
}
