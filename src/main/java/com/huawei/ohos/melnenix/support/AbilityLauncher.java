/*
 * Checks through BundleManagerProxy whether a bundle is installed with a given module, and starts
 * an ability by explicit component once that check passes. start calls isInstalled first, so both
 * share one test of what counts as installed, and the free-install, device and from-app services
 * in this package rely on that same test.
 */
package com.huawei.ohos.melnenix.support;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.huawei.ohos.localability.AbilityUtils;
import com.huawei.ohos.localability.base.BundleManagerProxy;

/**
 * What the app's install and preload service abilities share: whether a bundle is installed, and
 * starting an installed ability. A bundle is an Android package here, its modules "base" and its
 * split names (see BundleManagerProxy). Installing a missing bundle or module is not open to an app
 * on this device.
 */
public final class AbilityLauncher {
    /**
     * Result of an install or start: done.
     */
    public static final int SUCCESS = 0;

    /**
     * Result of an install or start: failed, the bundle or module is not installed and cannot be.
     */
    public static final int FAILED = -1;

    /**
     * No instances; only static helpers.
     */
    private AbilityLauncher() {
    }

    /**
     * Whether the bundle is installed with the module (any module when none is named).
     */
    public static boolean isInstalled(String bundleName, String moduleName) {
        // An empty bundle name gives false before any lookup. The lookup result is kept only when
        // no module is named or a hap module's name matches exactly. Example: (app, null) is true
        // for any installed app, while (app, "x") is false when no module is called x.
        return !TextUtils.isEmpty(bundleName) && BundleManagerProxy.INSTANCE.getBundleInfo(bundleName, 0)
                .filter(bundle -> TextUtils.isEmpty(moduleName) || bundle.getHapModuleInfos().stream()
                        .anyMatch(module -> moduleName.equals(module.getModuleName())))
                .isPresent();
    }

    /**
     * Starts the installed ability; FAILED when it is not installed or cannot be started.
     */
    public static int start(Context context, String bundleName, String moduleName, String abilityName) {
        // Refused before any intent is built, so an ability of a missing bundle is never started;
        // an empty ability name fails too because the component needs a class name.
        if (!isInstalled(bundleName, moduleName) || TextUtils.isEmpty(abilityName)) {
            AbilityLog.error("AbilityLauncher", "not installed: " + bundleName + "/" + moduleName + "/" + abilityName);
            return FAILED;
        }
        Intent intent = new Intent();
        intent.setComponent(new ComponentName(bundleName, abilityName));
        // The module name travels as an extra, since the component carries only package and class.
        intent.putExtra("ohos.extra.param.key.moduleName", moduleName);
        try {
            AbilityUtils.startAbility(context, intent);
            return SUCCESS;
        } catch (IllegalArgumentException | SecurityException e) {
            AbilityLog.error("AbilityLauncher", "start failed: " + e.getMessage());
            return FAILED;
        }
    }
}
