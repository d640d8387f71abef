/*
 * Stand-in for the share service's callback binder interface com.huawei.hwshare.third.IHwShareCallback
 * (AIDL of an outside system app).
 */
package com.huawei.hwshare.third;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IHwShareCallback extends IInterface {
    String DESCRIPTOR = "com.huawei.hwshare.third.IHwShareCallback";

    void notifyState(int state) throws RemoteException;

    abstract class Stub extends Binder implements IHwShareCallback {
        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IHwShareCallback asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            // A binder from another process gives null here, unlike AIDL-generated code, which
            // wraps it in a proxy.
            return local instanceof IHwShareCallback ? (IHwShareCallback) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
