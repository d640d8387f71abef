/*
 * Stand-in for the decision service's binder interface com.huawei.common.service.IDecision (AIDL of an
 * outside system app). Stub.asInterface finds the local implementation of the binder, as AIDL does for
 * a service in the same process.
 */
package com.huawei.common.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import java.util.Map;

public interface IDecision extends IInterface {
    String DESCRIPTOR = "com.huawei.common.service.IDecision";

    void executeEvent(Map data, IDecisionCallback callback) throws RemoteException;

    abstract class Stub extends Binder implements IDecision {
        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IDecision asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            // A remote binder gives null in this stub; AIDL-generated code wraps it in a
            // forwarding Proxy.
            return local instanceof IDecision ? (IDecision) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
