/*
 * Lets a remote service hand a list of FaDetailsShuttle records back to its caller over Binder
 * through one onResult call. The holder of a Proxy writes the interface token and the typed list,
 * then blocks on the transaction. Meanwhile the Stub's onTransact checks the token, rebuilds the
 * list with FaDetailsShuttle.CREATOR and calls the local onResult.
 */
package com.huawei.ohos.melnenix.support;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;

/**
 * Callback of the support abilities that answer with service details (recently used, from-app).
 */
public interface IFetchDetailsCallback extends IInterface {
    /**
     * Delivers a list of service details; null means that no data could be had.
     */
    void onResult(List<FaDetailsShuttle> details) throws RemoteException;

    abstract class Stub extends Binder implements IFetchDetailsCallback {
        /**
         * Written by every proxy call as the interface token and checked by the stub with
         * enforceInterface; both sides must carry the same string.
         */
        private static final String DESCRIPTOR = "com.huawei.ohos.melnenix.support.IFetchDetailsCallback";
        /**
         * Proxy and stub must use the same codes: renumbering one breaks callers built against the
         * old table.
         */
        public static final int TRANSACTION_onResult = FIRST_CALL_TRANSACTION + 0;

        public Stub() {
            // Makes queryLocalInterface on this binder return the Stub, so callers in the same
            // process get it from asInterface without any parceling.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Returns null for a null binder. In the same process queryLocalInterface yields the Stub
         * itself and calls skip parceling; otherwise a Proxy wraps the binder.
         */
        public static IFetchDetailsCallback asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface iInterface = binder.queryLocalInterface(DESCRIPTOR);
            if (iInterface instanceof IFetchDetailsCallback local) {
                return local;
            }
            return new Proxy(binder);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flag) throws RemoteException {
            // Each case reads its arguments in exactly the order and encoding that the matching
            // Proxy method writes them.
            switch (code) {
                case TRANSACTION_onResult: {
                    // A caller that wrote another token gets a SecurityException, and onResult is
                    // never reached.
                    data.enforceInterface(DESCRIPTOR);
                    // A null list is written as a length of -1 and read back as null, which keeps
                    // the "no data" meaning of null across processes.
                    List<FaDetailsShuttle> details = data.createTypedArrayList(FaDetailsShuttle.CREATOR);
                    this.onResult(details);
                    // Written only after onResult returns normally, so a slow implementation keeps
                    // the remote sender blocked.
                    reply.writeNoException();
                    return true;
                }
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                default:
                    // Codes outside the table go to Binder, which returns false for codes it does
                    // not know.
                    return super.onTransact(code, data, reply, flag);
            }
        }

        public static class Proxy implements IFetchDetailsCallback {
            private final IBinder mRemote;

            public Proxy(IBinder iBinder) {
                this.mRemote = iBinder;
            }

            @Override
            public IBinder asBinder() {
                return this.mRemote;
            }

            @Override
            public void onResult(List<FaDetailsShuttle> details) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Each element is flattened with its own writeToParcel; a null list is sent as
                    // null, not as an empty list.
                    data.writeTypedList(details);
                    // Two-way call: it returns only after the remote onResult has run, or throws
                    // RemoteException if the remote process is gone.
                    this.mRemote.transact(TRANSACTION_onResult, data, reply, 0);
                    reply.readException();
                } finally {
                    // Runs even when transact throws, so both pooled parcels are always released.
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
