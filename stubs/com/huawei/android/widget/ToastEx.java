/*
 * Stand-in for the vendor framework extension com.huawei.android.widget.ToastEx. It hands on to
 * Android's Toast, which holds the window params of its toast window.
 */
package com.huawei.android.widget;

import android.view.WindowManager;
import android.widget.Toast;

public final class ToastEx {
    private ToastEx() {
    }

    public static WindowManager.LayoutParams getWindowParams(Toast toast) {
        return toast == null ? null : toast.getWindowParams();
    }
}
