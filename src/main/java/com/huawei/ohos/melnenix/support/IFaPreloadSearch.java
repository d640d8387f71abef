/*
 * Defines the same four-call preload protocol as a separate binder interface with its own
 * descriptor. It uses IPreloadSearchCallback for installAndStart's answer and an int named flags
 * in place of a preload type. Proxy methods write the token and arguments, transact synchronously
 * and rethrow exceptions from the reply. Stub.onTransact checks the token, reads the arguments in
 * the written order and calls the subclass. Because the descriptors differ, a Proxy of this
 * interface sent to an IFaPreload stub fails at enforceInterface even though the transaction codes
 * match, and the reverse holds too.
 */
package com.huawei.ohos.melnenix.support;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Preloading of the services shown by the search (FaPreloadSearchAbility).
 */
public interface IFaPreloadSearch extends IInterface {
    /**
     * Prepares the preload service.
     */
    void initPreloadService() throws RemoteException;

    /**
     * Queues services to preload; the list is a JSON text.
     */
    void addPreloadQueue(String preloadList) throws RemoteException;

    /**
     * Installs the service if needed, starts it and answers through the callback.
     */
    void installAndStart(String bundleName, String moduleName, String abilityName, int flags, IPreloadSearchCallback callback) throws RemoteException;

    /**
     * Stops the preload service and drops its queue.
     */
    void shutdownPreloadService() throws RemoteException;

    /**
     * Serving end; the Stub holds no state, so a subclass keeps any queue or service state between
     * calls.
     */
    abstract class Stub extends Binder implements IFaPreloadSearch {
        /**
         * Written by every proxy call as the interface token and checked by the stub with
         * enforceInterface; both sides must carry the same string.
         */
        private static final String DESCRIPTOR = "com.huawei.ohos.melnenix.support.IFaPreloadSearch";
        /**
         * Proxy and stub must use the same codes: renumbering one breaks callers built against the
         * old table.
         */
        public static final int TRANSACTION_initPreloadService = FIRST_CALL_TRANSACTION + 0;
        /**
         * Numbered 1 to 4 from FIRST_CALL_TRANSACTION (1), the same numbers IFaPreload uses; only
         * DESCRIPTOR tells the two apart.
         */
        public static final int TRANSACTION_addPreloadQueue = FIRST_CALL_TRANSACTION + 1;
        public static final int TRANSACTION_installAndStart = FIRST_CALL_TRANSACTION + 2;
        public static final int TRANSACTION_shutdownPreloadService = FIRST_CALL_TRANSACTION + 3;

        public Stub() {
            // Registers this object under DESCRIPTOR, so a same-process asInterface returns it
            // instead of wrapping it in a Proxy.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Returns null for a null binder. In the same process queryLocalInterface yields the Stub
         * itself and calls skip parceling; otherwise a Proxy wraps the binder.
         */
        public static IFaPreloadSearch asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface iInterface = binder.queryLocalInterface(DESCRIPTOR);
            if (iInterface instanceof IFaPreloadSearch local) {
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
                case TRANSACTION_initPreloadService: {
                    // enforceInterface throws SecurityException on a token mismatch, so a caller
                    // of another interface never reaches initPreloadService.
                    data.enforceInterface(DESCRIPTOR);
                    this.initPreloadService();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_addPreloadQueue: {
                    data.enforceInterface(DESCRIPTOR);
                    // Read as a plain string; the JSON is not parsed here, and a null string
                    // arrives as null.
                    String preloadList = data.readString();
                    this.addPreloadQueue(preloadList);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_installAndStart: {
                    data.enforceInterface(DESCRIPTOR);
                    String bundleName = data.readString();
                    String moduleName = data.readString();
                    String abilityName = data.readString();
                    // A raw int passed on unchecked; the Proxy writes it between abilityName and
                    // the callback.
                    int flags = data.readInt();
                    // A null binder gives a null callback, which installAndStart must then allow.
                    IPreloadSearchCallback callback = IPreloadSearchCallback.Stub.asInterface(data.readStrongBinder());
                    this.installAndStart(bundleName, moduleName, abilityName, flags, callback);
                    // Written only after installAndStart returns normally; the reply carries no
                    // result value beyond this marker.
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_shutdownPreloadService: {
                    data.enforceInterface(DESCRIPTOR);
                    this.shutdownPreloadService();
                    reply.writeNoException();
                    return true;
                }
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                default:
                    // Other codes go to Binder.onTransact, which answers system codes and returns
                    // false for unknown ones.
                    return super.onTransact(code, data, reply, flag);
            }
        }

        public static class Proxy implements IFaPreloadSearch {
            private final IBinder mRemote;

            public Proxy(IBinder iBinder) {
                this.mRemote = iBinder;
            }

            @Override
            public IBinder asBinder() {
                return this.mRemote;
            }

            @Override
            public void initPreloadService() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Only the token is sent, and the call blocks until the serving side's
                    // initPreloadService returns.
                    this.mRemote.transact(TRANSACTION_initPreloadService, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void addPreloadQueue(String preloadList) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // The whole queue travels as one string.
                    data.writeString(preloadList);
                    this.mRemote.transact(TRANSACTION_addPreloadQueue, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void installAndStart(String bundleName, String moduleName, String abilityName, int flags, IPreloadSearchCallback callback) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(bundleName);
                    data.writeString(moduleName);
                    data.writeString(abilityName);
                    data.writeInt(flags);
                    // Passes the callback's binder so the serving side can call back into this
                    // process; null is sent as a null binder.
                    data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    // Flags 0, not FLAG_ONEWAY: the caller waits for installAndStart to return,
                    // along with any exception it wrote into the reply.
                    this.mRemote.transact(TRANSACTION_installAndStart, data, reply, 0);
                    reply.readException();
                } finally {
                    // Recycled in finally, so both parcels go back to the pool whether or not
                    // transact throws.
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void shutdownPreloadService() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Carries only the token, like initPreloadService.
                    this.mRemote.transact(TRANSACTION_shutdownPreloadService, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
