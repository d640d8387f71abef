/*
 * A GridLayoutManager built only through the two-argument constructor, so it lays out vertically,
 * not reversed, with spanCount columns; it adds no behaviour of its own.
 */
package com.huawei.abilitygallery.ui.component;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;

/**
 * Vertical grid of the recently used services, one column per span: the header grid of my services
 * (RecentlyUseView) and the full list (RecentlyUseActivity).
 */
public class RecentlyUseGridLayoutManager extends GridLayoutManager {
    /**
     * @param context context of the list
     * @param spanCount number of columns
     */
    public RecentlyUseGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }
}
