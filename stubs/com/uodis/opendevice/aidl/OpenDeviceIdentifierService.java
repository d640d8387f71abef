/*
 * Stand-in for the OAID system service's binder interface com.uodis.opendevice.aidl.OpenDeviceIdentifierService
 * (AIDL of an outside system app). Stub.asInterface finds the local implementation of the binder, as AIDL
 * does for a service in the same process.
 */
package com.uodis.opendevice.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface OpenDeviceIdentifierService extends IInterface {
    String DESCRIPTOR = "com.uodis.opendevice.aidl.OpenDeviceIdentifierService";

    String getOaid() throws RemoteException;

    boolean isOaidTrackLimited() throws RemoteException;

    abstract class Stub extends Binder implements OpenDeviceIdentifierService {
        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static OpenDeviceIdentifierService asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            // A binder from another process has no local interface, so this stub gives null for
            // it, unlike AIDL-generated code, which wraps it in a proxy.
            return local instanceof OpenDeviceIdentifierService ? (OpenDeviceIdentifierService) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
