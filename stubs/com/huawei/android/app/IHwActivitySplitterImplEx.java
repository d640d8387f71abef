/*
 * Stand-in for the vendor framework extension com.huawei.android.app.IHwActivitySplitterImplEx
 * (activity split-screen of the vendor framework). Split mode is Android's multi-window mode of the activity,
 * or the multi-window state that the caller already knows.
 */
package com.huawei.android.app;

import android.app.Activity;

public class IHwActivitySplitterImplEx {
    private final Activity activity;
    private final boolean isInMultiWindow;

    public IHwActivitySplitterImplEx(Activity activity, boolean isInMultiWindow) {
        this.activity = activity;
        this.isInMultiWindow = isInMultiWindow;
    }

    public boolean isSplitMode() {
        return isInMultiWindow || (activity != null && activity.isInMultiWindowMode());
    }
}
