/*
 * Stand-in for the vendor UI widget kit's over-scroll listener of HwRecyclerView (com.huawei.uikit.hwrecyclerview),
 * which no registry serves.
 */
package com.huawei.uikit.hwrecyclerview.widget;

public interface HwOnOverScrollListener {
    /**
     * The content is pulled past an edge by the given distance in pixels (positive past the start edge).
     *
     * @param distance the distance
     */
    void onOverScrolled(float distance);

    void onOverScrollStart();

    void onOverScrollEnd();
}
