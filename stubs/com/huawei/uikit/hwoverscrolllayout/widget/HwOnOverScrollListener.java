/*
 * Stand-in for the vendor UI widget kit's over-scroll listener of HwOverScrollLayout
 * (com.huawei.uikit.hwoverscrolllayout), which no registry serves: told how far the content is pulled past
 * each edge.
 */
package com.huawei.uikit.hwoverscrolllayout.widget;

public interface HwOnOverScrollListener {
    void onTopOverScroll(int distance);

    void onBottomOverScroll(int distance);

    void onLeftOverScroll(int distance);

    void onRightOverScroll(int distance);
}
