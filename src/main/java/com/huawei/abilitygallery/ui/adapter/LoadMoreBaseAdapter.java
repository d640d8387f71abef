/*
 * Adds one footer row after the list items. The count is the item count plus one, the last
 * position reports view type 1 and all others report 0, and setLoadingMore stores the flag and
 * refreshes only that footer position.
 */
package com.huawei.abilitygallery.ui.adapter;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.abilitygallery.ui.component.LoadingMoreFooter;

import java.util.List;

/**
 * 加载更多adapter
 *
 */
public abstract class LoadMoreBaseAdapter<E, VH extends RecyclerView.ViewHolder> extends BaseAdapter {

    public boolean loadingMore = false;

    public LoadMoreBaseAdapter(@NonNull Context context, @NonNull List items) {
        super(context, items);
    }

    /**
     * 设置是否加载更多
     *
     * @param loadingMore 加载更多
     */
    public void setLoadingMore(boolean loadingMore) {
        this.loadingMore = loadingMore;
        // The footer sits at index mItems.size(); with 5 items the count is 6 and position 5 is
        // refreshed.
        notifyItemRangeChanged(mItems.size(), 1);
    }

    @Override
    public int getItemCount() {
        // A null list yields 0, so no footer row is shown.
        return mItems == null ? 0 : mItems.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // 最后一项为加载更多的footer
        if (position == this.getItemCount() - 1) {
            return 1;
        } else {
            return 0;
        }
    }

    public static class LoadingMoreViewHolder extends RecyclerView.ViewHolder {
        public LoadingMoreViewHolder(@NonNull LoadingMoreFooter loadingMoreLayout) {
            super(loadingMoreLayout);
        }
    }
}
