/*
 * Stand-in for the vendor UI widget kit's linkage callback of HwOverScrollLayout
 * (com.huawei.uikit.hwoverscrolllayout), which no registry serves: a view linked with the layout (such as a
 * collapsing header) tells it its state.
 */
package com.huawei.uikit.hwoverscrolllayout.widget;

public interface HwLinkageViewInfoCallBack {
    /**
     * Whether a linked view is there.
     *
     * @return true if so
     */
    boolean hasLinkageView();

    /**
     * State of the linked view: HwOverScrollLayout.LINKAGEVIEW_EXPANDED, LINKAGEVIEW_EXPANDING or
     * LINKAGEVIEW_COLLAPSED.
     *
     * @return the state
     */
    int getLinkageViewState();

    /**
     * Whether the linked view is itself pulled past its edge.
     *
     * @return true if so
     */
    boolean isLinkageViewOverScrolled();
}
