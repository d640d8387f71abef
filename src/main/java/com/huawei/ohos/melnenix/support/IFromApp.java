/*
 * Lets a client ask a remote service for service details tied to installed apps and receive them
 * through an IFetchDetailsCallback. Each Proxy method writes the token, its arguments and the
 * callback binder, then blocks on a two-way transaction. The Stub's onTransact reads them in the
 * same order, rebuilds the callback with IFetchDetailsCallback.Stub.asInterface and calls the
 * local method. Both calls return nothing, so the lists come back only through the callback's
 * onResult.
 */
package com.huawei.ohos.melnenix.support;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;

/**
 * Services offered by the installed apps (FromAppAbility).
 */
public interface IFromApp extends IInterface {
    /**
     * Answers with the services that the installed apps offer.
     */
    void acquireServiceFormAppData(IFetchDetailsCallback callback) throws RemoteException;

    /**
     * Answers with those of the given services whose app is installed; with filter false the list is answered as given.
     */
    void filterFromAppData(boolean filter, List<FaDetailsShuttle> details, IFetchDetailsCallback callback) throws RemoteException;

    abstract class Stub extends Binder implements IFromApp {
        /**
         * Written by every proxy call as the interface token and checked by the stub with
         * enforceInterface; both sides must carry the same string.
         */
        private static final String DESCRIPTOR = "com.huawei.ohos.melnenix.support.IFromApp";
        /**
         * Proxy and stub must use the same codes: renumbering one breaks callers built against the
         * old table.
         */
        public static final int TRANSACTION_acquireServiceFormAppData = FIRST_CALL_TRANSACTION + 0;
        public static final int TRANSACTION_filterFromAppData = FIRST_CALL_TRANSACTION + 1;

        public Stub() {
            // Registers DESCRIPTOR, so asInterface in the same process returns this Stub rather
            // than a Proxy.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Returns null for a null binder. In the same process queryLocalInterface yields the Stub
         * itself and calls skip parceling; otherwise a Proxy wraps the binder.
         */
        public static IFromApp asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface iInterface = binder.queryLocalInterface(DESCRIPTOR);
            if (iInterface instanceof IFromApp local) {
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
                case TRANSACTION_acquireServiceFormAppData: {
                    data.enforceInterface(DESCRIPTOR);
                    // The callback is unwrapped before the call; a null binder yields a null
                    // callback that the implementation receives as is.
                    IFetchDetailsCallback callback = IFetchDetailsCallback.Stub.asInterface(data.readStrongBinder());
                    this.acquireServiceFormAppData(callback);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_filterFromAppData: {
                    data.enforceInterface(DESCRIPTOR);
                    // The boolean travels as an int: the Proxy writes 1 or 0, and any non-zero
                    // value reads as true.
                    boolean filter = data.readInt() != 0;
                    // A null list from the sender comes back null, and an empty list comes back
                    // empty, so the implementation can tell them apart.
                    List<FaDetailsShuttle> details = data.createTypedArrayList(FaDetailsShuttle.CREATOR);
                    // Read last because the Proxy writes it after the list; reading it earlier
                    // would misparse the parcel.
                    IFetchDetailsCallback callback = IFetchDetailsCallback.Stub.asInterface(data.readStrongBinder());
                    this.filterFromAppData(filter, details, callback);
                    // Written only after filterFromAppData returns normally; the Proxy's
                    // readException consumes it.
                    reply.writeNoException();
                    return true;
                }
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                default:
                    // Unknown codes go to Binder, which returns false for codes it does not
                    // handle.
                    return super.onTransact(code, data, reply, flag);
            }
        }

        public static class Proxy implements IFromApp {
            private final IBinder mRemote;

            public Proxy(IBinder iBinder) {
                this.mRemote = iBinder;
            }

            @Override
            public IBinder asBinder() {
                return this.mRemote;
            }

            @Override
            public void acquireServiceFormAppData(IFetchDetailsCallback callback) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // A null callback is written as a null binder, and the Stub then calls
                    // acquireServiceFormAppData with null.
                    data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    this.mRemote.transact(TRANSACTION_acquireServiceFormAppData, data, reply, 0);
                    reply.readException();
                } finally {
                    // Runs even when transact throws, so both pooled parcels are always released.
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void filterFromAppData(boolean filter, List<FaDetailsShuttle> details, IFetchDetailsCallback callback) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Encodes filter as 1 or 0 to match the Stub's readInt() != 0.
                    data.writeInt(filter ? 1 : 0);
                    // Each element is flattened with its own writeToParcel; a null list is sent as
                    // null rather than as an empty list.
                    data.writeTypedList(details);
                    data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    // Blocks until the remote filterFromAppData returns; the filtered list comes
                    // through callback.onResult, not through this reply.
                    this.mRemote.transact(TRANSACTION_filterFromAppData, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
