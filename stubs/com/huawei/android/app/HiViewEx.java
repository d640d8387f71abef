/*
 * Stand-in for the vendor system event reporter HiViewEx (com.huawei.android.app; system-private API).
 * Analytics are not rebuilt: each reported event is logged.
 */
package com.huawei.android.app;

import android.util.Log;

public final class HiViewEx {
    private static final String TAG = "HiViewEx";

    private HiViewEx() {
    }

    public static void report(HiEventEx event) {
        if (event == null) {
            return;
        }
        Log.i(TAG, "report " + event);
    }
}
