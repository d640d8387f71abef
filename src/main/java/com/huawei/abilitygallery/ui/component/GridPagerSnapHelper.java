/*
 * Snaps a horizontal grid page by page through the three SnapHelper hooks. After a drag ends,
 * findSnapView picks the visible page-start item nearest the start edge. On a fling,
 * findTargetSnapPosition takes the page of the leftmost item and moves one page forward for a
 * positive velocity. calculateDistanceToFinalSnap turns the chosen item into the horizontal offset
 * that brings its start to the padding. Layout managers that cannot scroll horizontally get no
 * snapping.
 */
package com.huawei.abilitygallery.ui.component;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SnapHelper;

/**
 * Page-wise snapping of a horizontal grid: a page holds rows x columns items (a horizontal
 * GridLayoutManager fills each column top to bottom), and a fling or a release always ends with the
 * first column of a page at the start padding. A fling moves one page at most.
 */
public class GridPagerSnapHelper extends SnapHelper {
    /**
     * Items per page, always at least 1, so the divisions and remainders below never divide by
     * zero.
     */
    private final int pageSize;

    /**
     * Cached helper, tied to one layout manager.
     */
    private OrientationHelper horizontalHelper;

    /**
     * @param rows rows of a page (the span count of the grid)
     * @param columns columns of a page
     */
    public GridPagerSnapHelper(int rows, int columns) {
        // E.g. rows 2 and columns 4 give 8. A zero or negative product becomes 1, which makes
        // every item a page start.
        this.pageSize = Math.max(1, rows * columns);
    }

    @Override
    public int[] calculateDistanceToFinalSnap(@NonNull RecyclerView.LayoutManager layoutManager,
        @NonNull View targetView) {
        int[] out = new int[2];
        if (layoutManager.canScrollHorizontally()) {
            OrientationHelper helper = getHorizontalHelper(layoutManager);
            // A positive value scrolls forward. out[1] stays 0, so the vertical axis is never
            // moved.
            out[0] = helper.getDecoratedStart(targetView) - helper.getStartAfterPadding();
        }
        return out;
    }

    @Nullable
    @Override
    public View findSnapView(RecyclerView.LayoutManager layoutManager) {
        if (!layoutManager.canScrollHorizontally()) {
            return null;
        }
        OrientationHelper helper = getHorizontalHelper(layoutManager);
        int start = helper.getStartAfterPadding();
        View closest = null;
        int closestDistance = Integer.MAX_VALUE;
        for (int i = 0; i < layoutManager.getChildCount(); i++) {
            View child = layoutManager.getChildAt(i);
            // Only the first item of a page can be the snap target; with pageSize 8 these are
            // positions 0, 8, 16 and so on. When none is attached, null means no settle scroll.
            if (child == null || layoutManager.getPosition(child) % pageSize != 0) {
                continue;
            }
            // The absolute value lets a page start just before or just after the edge compete
            // equally.
            int distance = Math.abs(helper.getDecoratedStart(child) - start);
            if (distance < closestDistance) {
                closestDistance = distance;
                closest = child;
            }
        }
        return closest;
    }

    @Override
    public int findTargetSnapPosition(RecyclerView.LayoutManager layoutManager, int velocityX, int velocityY) {
        int itemCount = layoutManager.getItemCount();
        if (itemCount == 0 || !layoutManager.canScrollHorizontally()) {
            return RecyclerView.NO_POSITION;
        }
        OrientationHelper helper = getHorizontalHelper(layoutManager);
        // The first item whose column starts at or before the start edge gives the current page.
        int firstPosition = RecyclerView.NO_POSITION;
        // Starts at the largest int, so the first attached child always sets the first candidate.
        int firstStart = Integer.MAX_VALUE;
        for (int i = 0; i < layoutManager.getChildCount(); i++) {
            View child = layoutManager.getChildAt(i);
            if (child == null) {
                continue;
            }
            int childStart = helper.getDecoratedStart(child);
            int position = layoutManager.getPosition(child);
            // All items of one column share a start, so among equal starts the lowest position
            // wins: the top item of the leftmost column.
            if (firstPosition == RecyclerView.NO_POSITION || childStart < firstStart
                || (childStart == firstStart && position < firstPosition)) {
                firstStart = childStart;
                firstPosition = position;
            }
        }
        if (firstPosition == RecyclerView.NO_POSITION) {
            return RecyclerView.NO_POSITION;
        }
        // E.g. firstPosition 11 with pageSize 8 gives page 1, and a positive velocity moves it to
        // page 2, target 16.
        int page = firstPosition / pageSize;
        // Zero or negative velocity keeps the page of the leftmost item; when scrolling back, that
        // item already lies on the earlier page, so the grid returns to that page's start.
        if (velocityX > 0) {
            page++;
        }
        int target = page * pageSize;
        // Clamps to the start of the last page: 20 items with pageSize 8 give (19 / 8) * 8 = 16.
        return Math.min(target, ((itemCount - 1) / pageSize) * pageSize);
    }

    private OrientationHelper getHorizontalHelper(RecyclerView.LayoutManager layoutManager) {
        // An OrientationHelper measures for one layout manager only, so a different manager gets a
        // new helper.
        if (horizontalHelper == null || horizontalHelper.getLayoutManager() != layoutManager) {
            horizontalHelper = OrientationHelper.createHorizontalHelper(layoutManager);
        }
        return horizontalHelper;
    }
}
