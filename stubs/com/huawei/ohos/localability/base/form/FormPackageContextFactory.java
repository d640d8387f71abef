package com.huawei.ohos.localability.base.form;

import android.content.Context;

/**
 * Stand-in for the local-ability host SDK's FormPackageContextFactory.
 */
public final class FormPackageContextFactory {
    private FormPackageContextFactory() {
    }

    /**
     * Whether the installed bundle is an ability app: one that carries ability shells (see
     * com.huawei.ohos.localability.base.BundleManagerProxy.hasAbilityShells).
     */
    public static boolean isOhosApp(Context context, String bundleName) {
        return context != null && com.huawei.ohos.localability.base.BundleManagerProxy.hasAbilityShells(
                context.getPackageManager(), bundleName);
    }
}
