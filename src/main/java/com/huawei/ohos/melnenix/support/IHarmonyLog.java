/*
 * Defines a binder interface with two calls that take no arguments and return nothing,
 * startLogging and stopLogging, plus the Stub and Proxy that carry them between processes. A
 * caller gets an IHarmonyLog from Stub.asInterface and calls a method on it. Across processes that
 * object is a Proxy, which writes the interface token into a parcel and transacts with that
 * method's code. On the serving side Stub.onTransact checks the token, runs the implementation and
 * writes an empty exception header, which the proxy then reads back.
 */
package com.huawei.ohos.melnenix.support;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Log recording of the service abilities, used when feedback is sent (HarmonyLogServiceAbility).
 */
public interface IHarmonyLog extends IInterface {
    /**
     * Starts recording the log of the service abilities.
     */
    void startLogging() throws RemoteException;

    /**
     * Stops the recording started by startLogging.
     */
    void stopLogging() throws RemoteException;

    /**
     * Server side: a subclass supplies startLogging and stopLogging, and the instance itself is
     * the binder handed to clients.
     */
    abstract class Stub extends Binder implements IHarmonyLog {
        /**
         * Written by every proxy call as the interface token and checked by the stub with
         * enforceInterface; both sides must carry the same string.
         */
        private static final String DESCRIPTOR = "com.huawei.ohos.melnenix.support.IHarmonyLog";
        /**
         * Proxy and stub must use the same codes: renumbering one breaks callers built against the
         * old table.
         */
        public static final int TRANSACTION_startLogging = FIRST_CALL_TRANSACTION + 0;
        public static final int TRANSACTION_stopLogging = FIRST_CALL_TRANSACTION + 1;

        public Stub() {
            // Registering this object under DESCRIPTOR is what lets asInterface find it through
            // queryLocalInterface when caller and service share a process.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Returns null for a null binder. In the same process queryLocalInterface yields the Stub
         * itself and calls skip parceling; otherwise a Proxy wraps the binder.
         */
        public static IHarmonyLog asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface iInterface = binder.queryLocalInterface(DESCRIPTOR);
            // An object registered under the same descriptor but of another type falls through to
            // a Proxy.
            if (iInterface instanceof IHarmonyLog local) {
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
                case TRANSACTION_startLogging: {
                    // enforceInterface throws SecurityException when the parcel's token is not
                    // DESCRIPTOR, before startLogging runs.
                    data.enforceInterface(DESCRIPTOR);
                    this.startLogging();
                    // Writes the success header that the proxy's readException consumes; the
                    // caller expects it before any other reply data.
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_stopLogging: {
                    data.enforceInterface(DESCRIPTOR);
                    this.stopLogging();
                    reply.writeNoException();
                    return true;
                }
                case INTERFACE_TRANSACTION:
                    // The descriptor query skips the token check and replies with the name only.
                    reply.writeString(DESCRIPTOR);
                    return true;
                default:
                    // Codes that are not listed here go to Binder's default handling.
                    return super.onTransact(code, data, reply, flag);
            }
        }

        /**
         * Client side, used when the binder lives in another process; each call blocks until the
         * service replies, because transact is given flag 0 rather than FLAG_ONEWAY.
         */
        public static class Proxy implements IHarmonyLog {
            private final IBinder mRemote;

            public Proxy(IBinder iBinder) {
                this.mRemote = iBinder;
            }

            @Override
            public IBinder asBinder() {
                return this.mRemote;
            }

            @Override
            public void startLogging() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    this.mRemote.transact(TRANSACTION_startLogging, data, reply, 0);
                    // Rethrows an exception that the service wrote into the reply, so remote
                    // failures surface here.
                    reply.readException();
                } finally {
                    // Both parcels go back to the pool on every path, including when transact
                    // throws.
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void stopLogging() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    this.mRemote.transact(TRANSACTION_stopLogging, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
