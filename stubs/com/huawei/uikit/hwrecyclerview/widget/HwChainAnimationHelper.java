/*
 * Stand-in for the vendor UI widget kit's chain animation helper (com.huawei.uikit.hwrecyclerview), which no
 * registry serves: while a list scrolls, the items trail behind the scroll like links of a chain (the
 * further from the first visible item, the more they lag, up to a limit) and settle back when it stops.
 */
package com.huawei.uikit.hwrecyclerview.widget;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class HwChainAnimationHelper {
    private static final float LAG_PER_LINK = 0.15f;
    private static final long SETTLE_DURATION = 200L;

    private final int itemSpacing;
    private final int maxLag;
    private RecyclerView recyclerView;
    private RecyclerView.LayoutManager layoutManager;

    private final RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(@NonNull RecyclerView view, int dx, int dy) {
            boolean vertical = layoutManager == null || layoutManager.canScrollVertically();
            trail(vertical ? dy : dx, vertical);
        }

        @Override
        public void onScrollStateChanged(@NonNull RecyclerView view, int newState) {
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                settle();
            }
        }
    };

    /**
     * @param spacing space between neighbouring items in pixels; an item lags at most this plus the limit
     * @param lagLimit largest lag of one item in pixels
     */
    public HwChainAnimationHelper(int spacing, int lagLimit) {
        itemSpacing = Math.max(0, spacing);
        maxLag = Math.max(0, lagLimit);
    }

    /**
     * Starts chaining the items of the list; a list attached before is let go.
     *
     * @param view the list
     * @param manager its layout manager, which tells the scroll axis
     */
    public void attachToRecyclerView(RecyclerView view, RecyclerView.LayoutManager manager) {
        if (recyclerView != null) {
            recyclerView.removeOnScrollListener(scrollListener);
        }
        recyclerView = view;
        layoutManager = manager;
        if (view != null) {
            view.addOnScrollListener(scrollListener);
        }
    }

    private void trail(int delta, boolean vertical) {
        if (recyclerView == null || delta == 0) {
            return;
        }
        float limit = maxLag + itemSpacing;
        int count = recyclerView.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = recyclerView.getChildAt(i);
            float lag = Math.max(-limit, Math.min(limit, delta * LAG_PER_LINK * i));
            child.animate().cancel();
            if (vertical) {
                child.setTranslationY(lag);
            } else {
                child.setTranslationX(lag);
            }
        }
    }

    private void settle() {
        if (recyclerView == null) {
            return;
        }
        int count = recyclerView.getChildCount();
        for (int i = 0; i < count; i++) {
            recyclerView.getChildAt(i).animate().translationX(0).translationY(0).setDuration(SETTLE_DURATION).start();
        }
    }
}
