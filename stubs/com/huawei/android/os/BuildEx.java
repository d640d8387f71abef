/*
 * Stand-in for the vendor framework extension com.huawei.android.os.BuildEx (system-private build facts).
 * Each value is read from a system property of the host (android.os.SystemProperties); an unset property
 * gives 0 or "", which the callers treat as "not available".
 */
package com.huawei.android.os;

import android.os.SystemProperties;

public final class BuildEx {
    /** System property holding the vendor SDK level. */
    static final String PROP_SDK_INT = "ro.build.hw_emui_api_level";
    /** System property holding the device UDID. */
    static final String PROP_UDID = "ro.hw.udid";
    /** System property holding the OS brand. */
    static final String PROP_OS_BRAND = "ro.build.os_brand";

    private BuildEx() {
    }

    public static String getHarmonyUDID() {
        return SystemProperties.get(PROP_UDID, "");
    }

    public static String getUDID() {
        return SystemProperties.get(PROP_UDID, "");
    }

    public static String getOsBrand() {
        return SystemProperties.get(PROP_OS_BRAND, "");
    }

    public static final class VERSION {
        public static final int EMUI_SDK_INT = SystemProperties.getInt(PROP_SDK_INT, 0);

        private VERSION() {
        }
    }
}
