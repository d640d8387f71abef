/*
 * Answers one binder call, isHapInstalled, by reading a bundle name and a module name from the
 * parcel and asking AbilityLauncher whether that bundle holds that module; any other code goes to
 * the Binder base class.
 */
package com.huawei.ohos.melnenix.searchhm;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.huawei.ohos.melnenix.support.AbilityLauncher;
import com.huawei.ohos.melnenix.support.AbilityLog;

/**
 * The search module's SupportServiceAbility (ISupportService), bound by SearchPaUtil. The app's
 * ISupportService holds only the calling side (ISupportService.SupportServiceStub.SupportServiceProxy),
 * so this binder reads the calls in the layout that proxy writes. isHapInstalled answers whether the
 * bundle that holds the module is installed (see AbilityLauncher.isInstalled).
 */
public class SupportServiceAbility extends Service {
    /**
     * The token and code that SupportServiceProxy writes.
     */
    private static final String DESCRIPTOR = "com.huawei.ohos.melnenix.searchhm.idl.ISupportService";

    /**
     * The only code served, and the first call code, so the calling proxy must send this method as
     * the first entry of its table.
     */
    private static final int TRANSACTION_IS_HAP_INSTALLED = IBinder.FIRST_CALL_TRANSACTION;

    private final Binder binder = new Binder() {
        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // The descriptor query is answered without a token check, which lets callers learn the
            // interface name.
            if (code == INTERFACE_TRANSACTION) {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            if (code != TRANSACTION_IS_HAP_INSTALLED) {
                return super.onTransact(code, data, reply, flags);
            }
            // Must come before the reads: it consumes the token the proxy wrote first and throws
            // SecurityException when the token differs.
            data.enforceInterface(DESCRIPTOR);
            // Bundle is read first and module second, in the order the proxy writes them.
            String bundleName = data.readString();
            String hapName = data.readString();
            boolean installed = AbilityLauncher.isInstalled(bundleName, hapName);
            AbilityLog.info("SupportServiceAbility", "isHapInstalled " + bundleName + "/" + hapName + ": " + installed);
            // The reply is the no-exception header followed by an int, 1 when installed and 0
            // otherwise.
            reply.writeNoException();
            reply.writeInt(installed ? 1 : 0);
            return true;
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }
}
