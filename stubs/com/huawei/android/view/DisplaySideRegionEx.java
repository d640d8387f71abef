/*
 * Stand-in for the vendor framework extension com.huawei.android.view.DisplaySideRegionEx (the curved
 * side regions of a display). It is built from the safe insets of Android's display cutout.
 */
package com.huawei.android.view;

import android.graphics.Rect;

public class DisplaySideRegionEx {
    private final Rect safeInsets;

    public DisplaySideRegionEx(Rect safeInsets) {
        this.safeInsets = new Rect(safeInsets);
    }

    public Rect getSafeInsets() {
        return new Rect(safeInsets);
    }

    /** Width of one side: 0 left, 1 top, 2 right, 3 bottom. */
    public int getSideWidth(int side) {
        switch (side) {
            case 0:
                return safeInsets.left;
            case 1:
                return safeInsets.top;
            case 2:
                return safeInsets.right;
            case 3:
                return safeInsets.bottom;
            default:
                return 0;
        }
    }
}
