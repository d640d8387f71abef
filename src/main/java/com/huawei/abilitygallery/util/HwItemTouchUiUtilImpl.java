/*
 * Controls how an item looks while a RecyclerView item is dragged or swiped. On the first actively
 * dragged frame it saves the view's elevation in a view tag and lifts the view one unit above the
 * highest sibling. On every frame it moves the view by dx and dy. clearView restores the saved
 * elevation and resets the movement, and onSelected and onDrawOver do nothing.
 */
package com.huawei.abilitygallery.util;

import android.graphics.Canvas;
import android.view.View;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.R;
import androidx.recyclerview.widget.ItemTouchUIUtil;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Hw use this class to handle {@link ItemTouchHelper.Callback}.
 *
 */
public class HwItemTouchUiUtilImpl implements ItemTouchUIUtil {
    /**
     * Default implementation for {@link ItemTouchUIUtil}.
     */
    public static final ItemTouchUIUtil INSTANCE = new HwItemTouchUiUtilImpl();

    @Override
    public void clearView(View view) {
        int id = R.id.item_touch_helper_previous_elevation;
        Object tag = view.getTag(id);
        // Only a stored Float is restored; no tag means onDraw never raised this view.
        if (tag instanceof Float) {
            ViewCompat.setElevation(view, (Float) tag);
        }

        // Clearing the tag lets the next drag save a fresh original elevation.
        view.setTag(id, null);
        view.setTranslationX(0f);
        view.setTranslationY(0f);
    }

    @Override
    public void onSelected(View view) {
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView recyclerView, View view, float dx, float dy, int actionState,
            boolean isCurrentlyActive) {
        if (isCurrentlyActive) {
            int id = R.id.item_touch_helper_previous_elevation;
            Object originalElevation = view.getTag(id);
            // Only the first active frame saves and raises the elevation. Later frames find the
            // tag, so the saved original is kept and the elevation does not climb each frame.
            if (originalElevation == null) {
                originalElevation = ViewCompat.getElevation(view);
                // For example, siblings at elevations 0, 2 and 4 give 5.
                float newElevation = 1f + findMaxElevation(recyclerView, view);
                ViewCompat.setElevation(view, newElevation);
                view.setTag(id, originalElevation);
            }
        }

        // The movement is applied even when inactive, so the view keeps following dx and dy as it
        // settles after release.
        view.setTranslationX(dx);
        view.setTranslationY(dy);
    }

    @Override
    public void onDrawOver(Canvas canvas, RecyclerView recyclerView, View view, float dX, float dY, int actionState,
            boolean isCurrentlyActive) {
    }

    /**
     * Skips the dragged view itself so its own raised elevation is not counted; with no other
     * children the result is 0.
     */
    private static float findMaxElevation(RecyclerView recyclerView, View itemView) {
        final int childCount = recyclerView.getChildCount();
        float max = 0;
        for (int i = 0; i < childCount; i++) {
            final View child = recyclerView.getChildAt(i);
            if (child == itemView) {
                continue;
            }
            final float elevation = ViewCompat.getElevation(child);
            if (elevation > max) {
                max = elevation;
            }
        }

        return max;
    }
}
