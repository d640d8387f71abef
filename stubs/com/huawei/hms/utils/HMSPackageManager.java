/*
 * Stand-in for the mobile-services SDK's com.huawei.hms.utils.HMSPackageManager: names the package of the
 * mobile-services core app that account intents are sent to.
 */
package com.huawei.hms.utils;

import android.content.Context;

public final class HMSPackageManager {
    private static final String HMS_PACKAGE = "com.huawei.hwid";
    private static volatile HMSPackageManager instance;

    private HMSPackageManager() {
    }

    public static HMSPackageManager getInstance(Context context) {
        if (instance == null) {
            synchronized (HMSPackageManager.class) {
                if (instance == null) {
                    instance = new HMSPackageManager();
                }
            }
        }
        return instance;
    }

    public String getHMSPackageName() {
        return HMS_PACKAGE;
    }
}
