/*
 * Stand-in for the decision service's callback binder interface com.huawei.common.service.IDecisionCallback
 * (AIDL of an outside system app).
 */
package com.huawei.common.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import java.util.Map;

public interface IDecisionCallback extends IInterface {
    String DESCRIPTOR = "com.huawei.common.service.IDecisionCallback";

    void onResult(Map result) throws RemoteException;

    abstract class Stub extends Binder implements IDecisionCallback {
        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IDecisionCallback asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            // A remote binder gives null in this stub; AIDL-generated code wraps it in a
            // forwarding Proxy.
            return local instanceof IDecisionCallback ? (IDecisionCallback) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
