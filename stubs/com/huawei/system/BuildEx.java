/*
 * Stand-in for the vendor system build facts com.huawei.system.BuildEx (system-private API). The OS brand
 * is read from the same system property as com.huawei.android.os.BuildEx; unset gives "".
 */
package com.huawei.system;

import android.os.SystemProperties;

public final class BuildEx {
    private BuildEx() {
    }

    public static String getOsBrand() {
        return SystemProperties.get("ro.build.os_brand", "");
    }
}
