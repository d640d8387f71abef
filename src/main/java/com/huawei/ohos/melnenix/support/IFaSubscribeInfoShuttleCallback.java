/*
 * Carries the answers of a subscription-switch service back to its caller over Binder. The remote
 * side holds a Proxy from Stub.asInterface and calls onResultList or onResultIsSucceed. Each call
 * parcels its arguments and sends them synchronously under a fixed transaction code. The receiving
 * Stub's onTransact checks the interface token, reads the same fields in the same order and calls
 * the local implementation. Proxy and Stub share only the descriptor string and the code table.
 */
package com.huawei.ohos.melnenix.support;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;

/**
 * Callback of IFaSubscribeInfoShuttle.
 */
public interface IFaSubscribeInfoShuttleCallback extends IInterface {
    /**
     * Delivers the subscription switches; null when none could be had.
     */
    void onResultList(List<FaSubscribeInfoShuttle> infoList, int resultCode) throws RemoteException;

    /**
     * Result of a switch update.
     */
    void onResultIsSucceed(int resultCode) throws RemoteException;

    abstract class Stub extends Binder implements IFaSubscribeInfoShuttleCallback {
        /**
         * Written by every proxy call as the interface token and checked by the stub with
         * enforceInterface; both sides must carry the same string.
         */
        private static final String DESCRIPTOR = "com.huawei.ohos.melnenix.support.IFaSubscribeInfoShuttleCallback";
        /**
         * Proxy and stub must use the same codes: renumbering one breaks callers built against the
         * old table.
         */
        public static final int TRANSACTION_onResultList = FIRST_CALL_TRANSACTION + 0;
        public static final int TRANSACTION_onResultIsSucceed = FIRST_CALL_TRANSACTION + 1;

        public Stub() {
            // Registers this object under DESCRIPTOR, so queryLocalInterface on it returns the
            // Stub itself and asInterface can skip the Proxy for callers in the same process.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Returns null for a null binder. In the same process queryLocalInterface yields the Stub
         * itself and calls skip parceling; otherwise a Proxy wraps the binder.
         */
        public static IFaSubscribeInfoShuttleCallback asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface iInterface = binder.queryLocalInterface(DESCRIPTOR);
            if (iInterface instanceof IFaSubscribeInfoShuttleCallback local) {
                return local;
            }
            return new Proxy(binder);
        }

        @Override
        public IBinder asBinder() {
            // A local Stub is its own binder, so writeStrongBinder on it gives the remote side a
            // reference to this very object.
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flag) throws RemoteException {
            // Each case reads its arguments in exactly the order and encoding that the matching
            // Proxy method writes them.
            switch (code) {
                case TRANSACTION_onResultList: {
                    // Throws SecurityException when the caller's token is not DESCRIPTOR, before
                    // any argument is read.
                    data.enforceInterface(DESCRIPTOR);
                    // A list written as null by writeTypedList comes back null here, so the
                    // implementation sees the same "none could be had" null that the sender
                    // passed; an empty list stays empty.
                    List<FaSubscribeInfoShuttle> infoList = data.createTypedArrayList(FaSubscribeInfoShuttle.CREATOR);
                    int resultCode = data.readInt();
                    this.onResultList(infoList, resultCode);
                    // Reached only when the implementation returns normally; it writes the header
                    // that the Proxy's readException consumes.
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onResultIsSucceed: {
                    data.enforceInterface(DESCRIPTOR);
                    int resultCode = data.readInt();
                    this.onResultIsSucceed(resultCode);
                    reply.writeNoException();
                    return true;
                }
                case INTERFACE_TRANSACTION:
                    // Answers the framework's descriptor query, so a peer can learn which
                    // interface this binder speaks.
                    reply.writeString(DESCRIPTOR);
                    return true;
                default:
                    // Unknown codes go to Binder, which handles its own system codes and returns
                    // false for the rest.
                    return super.onTransact(code, data, reply, flag);
            }
        }

        public static class Proxy implements IFaSubscribeInfoShuttleCallback {
            private final IBinder mRemote;

            public Proxy(IBinder iBinder) {
                this.mRemote = iBinder;
            }

            @Override
            public IBinder asBinder() {
                return this.mRemote;
            }

            @Override
            public void onResultList(List<FaSubscribeInfoShuttle> infoList, int resultCode) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeTypedList(infoList);
                    data.writeInt(resultCode);
                    // Flag 0 makes the call two-way: this thread waits until the remote
                    // onResultList returns and its reply is written.
                    this.mRemote.transact(TRANSACTION_onResultList, data, reply, 0);
                    // Rethrows on this side an exception that the remote side recorded in the
                    // reply; with none it only consumes the header.
                    reply.readException();
                } finally {
                    // Both pooled parcels are released even when transact or readException throws,
                    // so neither may be touched after this method.
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onResultIsSucceed(int resultCode) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(resultCode);
                    this.mRemote.transact(TRANSACTION_onResultIsSucceed, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
