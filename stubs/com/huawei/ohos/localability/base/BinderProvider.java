package com.huawei.ohos.localability.base;

import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import java.lang.reflect.InvocationTargetException;

/**
 * Stand-in for the local-ability host SDK's BinderProvider: finds the bundle manager service of
 * the ability platform in the host's service manager. A plain Android host registers none, so the
 * binder is null and the version empty; the callers (BundleAdapter, UseRecordUtil) then give up.
 */
public final class BinderProvider {
    private static final String TAG = "BinderProvider";

    private static final String BUNDLE_MANAGER_SERVICE = "bundlemgr";

    private BinderProvider() {
    }

    /**
     * The version of the bundle manager service: its interface descriptor, "" without a service.
     */
    public static String getBundleMgrVersion() {
        IBinder binder = getBundleManagerBinder();
        if (binder == null) {
            return "";
        }
        try {
            return binder.getInterfaceDescriptor();
        } catch (RemoteException e) {
            Log.e(TAG, "getBundleMgrVersion failed: " + e.getMessage());
            return "";
        }
    }

    public static IBinder getBundleManagerBinder() {
        try {
            Object binder = Class.forName("android.os.ServiceManager").getMethod("getService", String.class)
                    .invoke(null, BUNDLE_MANAGER_SERVICE);
            return binder instanceof IBinder ? (IBinder) binder : null;
        } catch (ClassNotFoundException | NoSuchMethodException | IllegalAccessException
                | InvocationTargetException e) {
            Log.e(TAG, "getBundleManagerBinder failed: " + e.getMessage());
            return null;
        }
    }
}
