/*
 * Grid layout manager whose horizontal scrolling is switched on and off through ClickSlideManager.
 * Programmatic smooth scrolls use a scroller that snaps the target item to the top edge. The
 * on/off flag is static, so setting it on any instance changes canScrollHorizontally for every
 * instance of this class.
 */
package com.huawei.abilitygallery.ui.component;

import android.content.Context;
import android.graphics.PointF;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import app.pc.listeners.ClickSlideManager;

/**
 * Click slide grid layout manager
 */
public class ClickSlideGridLayoutManager extends GridLayoutManager implements ClickSlideManager {
    /**
     * Shared by all instances and false at start, so horizontal scrolling stays off until
     * setSlideEnabled(true) is called.
     */
    public static boolean clickSlideEnabled = false;

    public ClickSlideGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    @Override
    public void setSlideEnabled(boolean isEnabled) {
        clickSlideEnabled = isEnabled;
    }

    @Override
    public boolean canScrollHorizontally() {
        return clickSlideEnabled;
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        // A new scroller is made for each request, and its target is set before it starts.
        RecyclerView.SmoothScroller wrapperSmoothScroller = new ClickSlideGridScroller(recyclerView.getContext());
        wrapperSmoothScroller.setTargetPosition(position);
        startSmoothScroll(wrapperSmoothScroller);
    }

    public class ClickSlideGridScroller extends LinearSmoothScroller {
        public ClickSlideGridScroller(Context context) {
            super(context);
        }

        @Override
        public int getVerticalSnapPreference() {
            // SNAP_TO_START lines the target's top up with the list's top during vertical scrolls.
            return SNAP_TO_START;
        }

        @Override
        public PointF computeScrollVectorForPosition(int targetPosition) {
            // Leaves the direction to the outer manager, which works out from its current layout
            // which way to move toward targetPosition.
            return ClickSlideGridLayoutManager.this.computeScrollVectorForPosition(targetPosition);
        }
    }
}
