/*
 * Stand-in for the decision SDK's com.huawei.decision.util.VersionCapabilityUtil. AI data is supported
 * when the decision service's app is installed on the device (asked of Android's PackageManager).
 */
package com.huawei.decision.util;

import android.content.Context;
import android.content.pm.PackageManager;

public final class VersionCapabilityUtil {
    private static final String DECISION_SERVICE_PACKAGE = "com.huawei.recsys";

    private VersionCapabilityUtil() {
    }

    public static boolean isSupportAiData(Context context) {
        if (context == null) {
            return false;
        }
        try {
            context.getPackageManager().getPackageInfo(DECISION_SERVICE_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
