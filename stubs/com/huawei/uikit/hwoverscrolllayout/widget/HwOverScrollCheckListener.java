/*
 * Stand-in for the vendor UI widget kit's edge check listener of HwOverScrollLayout
 * (com.huawei.uikit.hwoverscrolllayout), which no registry serves: answers in place of the body view whether
 * it is at an edge and which way it scrolls.
 */
package com.huawei.uikit.hwoverscrolllayout.widget;

public interface HwOverScrollCheckListener {
    boolean isTopEdgeReached();

    boolean isBottomEdgeReached();

    boolean isLeftEdgeReached();

    boolean isRightEdgeReached();

    /**
     * The body's scroll direction: HwOverScrollLayout.OVERSCROLL_HORIZONTAL or OVERSCROLL_VERTICAL.
     *
     * @return the direction
     */
    int setChildViewScrollDirection();
}
