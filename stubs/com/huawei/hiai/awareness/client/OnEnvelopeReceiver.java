/*
 * Stand-in for the awareness engine's callback binder interface
 * com.huawei.hiai.awareness.client.OnEnvelopeReceiver (AIDL of an outside system service).
 */
package com.huawei.hiai.awareness.client;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface OnEnvelopeReceiver extends IInterface {
    String DESCRIPTOR = "com.huawei.hiai.awareness.client.OnEnvelopeReceiver";

    void onReceive(AwarenessEnvelope envelope) throws RemoteException;

    /**
     * Unlike AIDL-generated code, this Stub has no onTransact for remote calls.
     */
    abstract class Stub extends Binder implements OnEnvelopeReceiver {
        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
