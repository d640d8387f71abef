/*
 * Stand-in for the share service's binder interface com.huawei.hwshare.third.IHwShareDirectArrivalService
 * (AIDL of an outside system app). Stub.asInterface finds the local implementation of the binder, as AIDL
 * does for a service in the same process.
 */
package com.huawei.hwshare.third;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IHwShareDirectArrivalService extends IInterface {
    String DESCRIPTOR = "com.huawei.hwshare.third.IHwShareDirectArrivalService";

    void startAuth(String appId, IHwShareCallback callback) throws RemoteException;

    void shareDirectArrivalInfo(Bundle info) throws RemoteException;

    abstract class Stub extends Binder implements IHwShareDirectArrivalService {
        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IHwShareDirectArrivalService asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            // A binder from another process gives null here, unlike AIDL-generated code, which
            // wraps it in a proxy; this Stub also has no onTransact.
            return local instanceof IHwShareDirectArrivalService ? (IHwShareDirectArrivalService) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
