/*
 * A LinearLayoutManager, not reversed, in the given orientation, that reports it can scroll in
 * neither direction. The RecyclerView using it therefore does not scroll itself by drag, fling or
 * scrollBy.
 */
package com.huawei.abilitygallery.ui.component;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

/**
 * Lays out a list of the quick-center section inside the section's own scrolling list: the list
 * shows all its rows and never scrolls by itself in its orientation, so it moves with the section.
 */
public class TorriFenSectionLayoutManager extends LinearLayoutManager {
    public TorriFenSectionLayoutManager(Context context, int orientation) {
        super(context, orientation, false);
    }

    @Override
    public boolean canScrollVertically() {
        return false;
    }

    @Override
    public boolean canScrollHorizontally() {
        return false;
    }
}
