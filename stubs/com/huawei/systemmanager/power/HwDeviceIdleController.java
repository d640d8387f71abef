/*
 * Stand-in for the vendor system manager's com.huawei.systemmanager.power.HwDeviceIdleController (the
 * deep-doze whitelist). The host has no such list for apps, so the whitelisted packages are kept in memory.
 */
package com.huawei.systemmanager.power;

import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public final class HwDeviceIdleController {
    private static final Set<String> WHITELIST = new CopyOnWriteArraySet<>();

    private HwDeviceIdleController() {
    }

    public static void addPowerSaveWhitelistApp(String packageName) throws RemoteException {
        if (TextUtils.isEmpty(packageName)) {
            throw new RemoteException("empty package name");
        }
        if (WHITELIST.add(packageName)) {
            Log.i("HwDeviceIdleController", "power save whitelist + " + packageName);
        }
    }
}
