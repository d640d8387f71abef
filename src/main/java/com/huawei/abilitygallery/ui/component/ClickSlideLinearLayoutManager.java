/*
 * Linear layout manager whose horizontal scrolling is toggled through ClickSlideManager, with
 * smooth scrolls that bring the target item to the top edge. The toggle is a static field, so one
 * setSlideEnabled call affects every instance of this class.
 */
package com.huawei.abilitygallery.ui.component;

import android.content.Context;
import android.graphics.PointF;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import app.pc.listeners.ClickSlideManager;

/**
 * Click slide linear layout manager.
 */
public class ClickSlideLinearLayoutManager extends LinearLayoutManager implements ClickSlideManager {
    /**
     * Static, starts false and is kept apart from the grid manager's flag; all linear instances
     * read this one value.
     */
    public static boolean clickSlideEnabled = false;

    public ClickSlideLinearLayoutManager(Context context) {
        super(context);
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
        // Each call builds a fresh scroller, sets the target position and hands it to
        // startSmoothScroll.
        RecyclerView.SmoothScroller wrapperSmoothScroller = new ClickSlideLinearScroller(recyclerView.getContext());
        wrapperSmoothScroller.setTargetPosition(position);
        startSmoothScroll(wrapperSmoothScroller);
    }

    public class ClickSlideLinearScroller extends LinearSmoothScroller {
        public ClickSlideLinearScroller(Context context) {
            super(context);
        }

        @Override
        public int getVerticalSnapPreference() {
            // SNAP_TO_START aligns the target's top edge with the list's top when the scroll is
            // vertical.
            return SNAP_TO_START;
        }

        @Override
        public PointF computeScrollVectorForPosition(int targetPosition) {
            // Leaves the scroll direction to the enclosing manager, which computes it from its
            // laid-out positions.
            return ClickSlideLinearLayoutManager.this.computeScrollVectorForPosition(targetPosition);
        }
    }
}
