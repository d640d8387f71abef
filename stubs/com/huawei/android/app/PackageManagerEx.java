/*
 * Stand-in for the vendor framework extension com.huawei.android.app.PackageManagerEx (system-private
 * API). Vendor system features are asked of Android's PackageManager.
 */
package com.huawei.android.app;

import android.app.ActivityThread;
import android.content.Context;

public final class PackageManagerEx {
    private PackageManagerEx() {
    }

    public static boolean hasHwSystemFeature(String feature) {
        Context context = ActivityThread.currentApplication();
        return context != null && feature != null && context.getPackageManager().hasSystemFeature(feature);
    }
}
