package com.huawei.ohos.localability.base.form;

import android.content.Context;
import android.os.IBinder;

import com.huawei.ohos.localability.base.BinderProvider;

/**
 * Stand-in for the form part of the local-ability host SDK's bundle manager access.
 */
public final class BundleManagerProxy {
    private BundleManagerProxy() {
    }

    /**
     * The bundle manager service's binder, or null where the host has none.
     */
    public static IBinder getBmsProxy() {
        return BinderProvider.getBundleManagerBinder();
    }

    static Context getApplicationContext() {
        return com.huawei.ohos.localability.base.BundleManagerProxy.getApplicationContext();
    }
}
