/*
 * Replaces LinearSnapHelper's choice of snap view and its snap distance; fling target positions
 * still come from LinearSnapHelper. For a horizontal LinearLayoutManager, findSnapView returns the
 * card whose start lies nearest the start padding, or null once the last card is fully visible.
 * calculateDistanceToFinalSnap then moves that card's start onto the padding. Any other layout
 * manager gets the parent's snap view.
 */
package com.huawei.abilitygallery.ui.component;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Snaps a horizontal row of cards so that the card nearest to the start edge lines up with the
 * start padding, instead of centring it. Once the last card is fully shown the row stays where it
 * is, so the end of the row can be reached.
 */
public class StartLinearSnapHelper extends LinearSnapHelper {
    /**
     * Cached helper, recreated whenever a different layout manager is passed.
     */
    private OrientationHelper horizontalHelper;

    @Override
    public int[] calculateDistanceToFinalSnap(@NonNull RecyclerView.LayoutManager layoutManager,
        @NonNull View targetView) {
        int[] out = new int[2];
        if (layoutManager.canScrollHorizontally()) {
            OrientationHelper helper = getHorizontalHelper(layoutManager);
            // A positive distance scrolls forward; the vertical part stays 0.
            out[0] = helper.getDecoratedStart(targetView) - helper.getStartAfterPadding();
        }
        return out;
    }

    @Nullable
    @Override
    public View findSnapView(RecyclerView.LayoutManager layoutManager) {
        // Vertical or non-linear layout managers fall back to the parent's choice of view.
        if (!(layoutManager instanceof LinearLayoutManager) || !layoutManager.canScrollHorizontally()) {
            return super.findSnapView(layoutManager);
        }
        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
        int lastComplete = linearLayoutManager.findLastCompletelyVisibleItemPosition();
        // Null means no settle scroll. Without this check, start alignment would pull the row back
        // from its end, since the last cards can never reach the start edge.
        if (lastComplete != RecyclerView.NO_POSITION && lastComplete == layoutManager.getItemCount() - 1) {
            return null;
        }
        OrientationHelper helper = getHorizontalHelper(layoutManager);
        int start = helper.getStartAfterPadding();
        View closest = null;
        int closestDistance = Integer.MAX_VALUE;
        for (int i = 0; i < layoutManager.getChildCount(); i++) {
            View child = layoutManager.getChildAt(i);
            if (child == null) {
                continue;
            }
            int childStart = helper.getDecoratedStart(child);
            int childEnd = helper.getDecoratedEnd(child);
            // A card more than half scrolled out snaps to the next one.
            int distance = childEnd - start < helper.getDecoratedMeasurement(child) / 2
                ? Integer.MAX_VALUE - 1 : Math.abs(childStart - start);
            if (distance < closestDistance) {
                closestDistance = distance;
                closest = child;
            }
        }
        return closest;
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
