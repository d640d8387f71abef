/*
 * Stand-in for the vendor system event reporter HiView (com.huawei.android.app; system-private API).
 * Analytics are not rebuilt: each reported event is logged.
 */
package com.huawei.android.app;

import android.util.Log;

public final class HiView {
    private static final String TAG = "HiView";

    private HiView() {
    }

    public static void report(HiEvent event) {
        if (event == null) {
            return;
        }
        Log.i(TAG, "report " + event);
    }
}
