/*
 * Feeds a RecyclerView with up to ten associative-word rows, each an AssociativeWordView bound to
 * its word and the current keyword and wired to the click listener held by the adapter. Callers
 * fill words and keyword directly through the public fields before the list is laid out; the
 * adapter itself never changes them.
 */
package com.huawei.ohos.melnenix.search.realtimesearch;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.log.SearchLog;

import com.huawei.ohos.melnenix.search.view.AssociativeWordView;
import com.huawei.ohos.melnenix.search.view.RealtimeSearchView;

import java.util.ArrayList;
import java.util.List;

/**
 * 关联词Adapter
 */
public class AssociativeWordAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Source list; only the first ten entries are ever shown, however long it grows.
     */
    public List<String> words = new ArrayList<>(10);
    
    public String keyword;
    
    public RealtimeSearchView.OnClickAssociativeWordListener clickListener;
    
    public class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }
    
    /**
     * A null listener is logged and ignored, so an earlier listener stays in place.
     */
    public void setOnClickAssociativeWordListener(RealtimeSearchView.OnClickAssociativeWordListener listener) {
        if (listener == null) {
            SearchLog.info("RealtimeSearchAdapter", "listener is null");
            return;
        }
        this.clickListener = listener;
    }
    
    /**
     * Caps the row count at ten: 15 words give 10, 3 give 3, and a null list gives 0.
     */
    public final int getVisibleCount() {
        if (words != null) {
            return Math.min(words.size(), 10);
        } else {
            return 0;
        }
    }
    
    @Override
    public int getItemCount() {
        SearchLog.info("RealtimeSearchAdapter", "item count ==>" + getVisibleCount());
        return getVisibleCount();
    }
    
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        AssociativeWordView associativeWordView = new AssociativeWordView(parent.getContext());
        return new ViewHolder(associativeWordView);
    }
    
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Guards against positions outside the capped range before reading the list.
        if (position < 0 || position >= getVisibleCount()) {
            return;
        }
        String word = words.get(position);
        if (word == null) {
            return;
        }
        if (holder.itemView instanceof AssociativeWordView) {
            AssociativeWordView associativeWordView = (AssociativeWordView) holder.itemView;
            associativeWordView.bindData(word, keyword);
            associativeWordView.setOnClickAssociativeWordListener(clickListener);
            // The last visible row hides its divider; e.g. with 12 words the row at position 9 has
            // none and all others show one. Both branches are needed because recycled views may
            // arrive in the other state.
            if (position == getItemCount() - 1) {
                associativeWordView.hideDividerView();
            }
            else {
                associativeWordView.showDividerView();
            }
        }
    }
}
