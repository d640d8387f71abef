/*
 * Defines a binder interface, with its Stub and Proxy, for reading and updating message
 * subscriptions and their switches. asyncCloudQuerySubscribeInfo and asyncCloudUpdateSwitchState
 * return nothing from the call; they hand an IFaSubscribeInfoShuttleCallback binder to the serving
 * side for the answer. The other two return a List of FaSubscribeInfoShuttle directly. The Stub
 * writes that list into the reply with writeTypedList after writeNoException, and the Proxy
 * rebuilds it with createTypedArrayList and FaSubscribeInfoShuttle.CREATOR. Subscriptions go in as
 * JSON text and come back as parcelled objects.
 */
package com.huawei.ohos.melnenix.support;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;

/**
 * Message subscriptions of the services and their switches (FaSubscribeInfoServiceAbility).
 */
public interface IFaSubscribeInfoShuttle extends IInterface {
    /**
     * Answers with the message subscriptions and their switches.
     */
    void asyncCloudQuerySubscribeInfo(IFaSubscribeInfoShuttleCallback callback) throws RemoteException;

    /**
     * Stores the switch of one subscription; infoJson is a FaSubscribeInfoShuttle as JSON.
     */
    void asyncCloudUpdateSwitchState(String infoJson, IFaSubscribeInfoShuttleCallback callback) throws RemoteException;

    /**
     * Returns the subscriptions of the service that infoJson (a FaSubscribeInfoShuttle as JSON) names.
     */
    List<FaSubscribeInfoShuttle> getFaMessageSwitchState(String infoJson) throws RemoteException;

    /**
     * Returns all stored subscriptions.
     */
    List<FaSubscribeInfoShuttle> querySubscribeInfoItem() throws RemoteException;

    /**
     * Serving end; a subclass implements the four methods and returns the lists that onTransact
     * writes into the reply.
     */
    abstract class Stub extends Binder implements IFaSubscribeInfoShuttle {
        /**
         * Written by every proxy call as the interface token and checked by the stub with
         * enforceInterface; both sides must carry the same string.
         */
        private static final String DESCRIPTOR = "com.huawei.ohos.melnenix.support.IFaSubscribeInfoShuttle";
        /**
         * Proxy and stub must use the same codes: renumbering one breaks callers built against the
         * old table.
         */
        public static final int TRANSACTION_asyncCloudQuerySubscribeInfo = FIRST_CALL_TRANSACTION + 0;
        /**
         * With FIRST_CALL_TRANSACTION at 1, the codes are 1 to 4: query 1, update 2,
         * getFaMessageSwitchState 3, querySubscribeInfoItem 4.
         */
        public static final int TRANSACTION_asyncCloudUpdateSwitchState = FIRST_CALL_TRANSACTION + 1;
        public static final int TRANSACTION_getFaMessageSwitchState = FIRST_CALL_TRANSACTION + 2;
        public static final int TRANSACTION_querySubscribeInfoItem = FIRST_CALL_TRANSACTION + 3;

        public Stub() {
            // Registers this object under DESCRIPTOR for asInterface's same-process lookup; a
            // local caller then receives the implementation's own List object.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Returns null for a null binder. In the same process queryLocalInterface yields the Stub
         * itself and calls skip parceling; otherwise a Proxy wraps the binder.
         */
        public static IFaSubscribeInfoShuttle asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface iInterface = binder.queryLocalInterface(DESCRIPTOR);
            if (iInterface instanceof IFaSubscribeInfoShuttle local) {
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
                case TRANSACTION_asyncCloudQuerySubscribeInfo: {
                    data.enforceInterface(DESCRIPTOR);
                    // The callback is the only argument; a null binder from the Proxy reaches the
                    // implementation as null.
                    IFaSubscribeInfoShuttleCallback callback = IFaSubscribeInfoShuttleCallback.Stub.asInterface(data.readStrongBinder());
                    this.asyncCloudQuerySubscribeInfo(callback);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_asyncCloudUpdateSwitchState: {
                    data.enforceInterface(DESCRIPTOR);
                    // Read before the callback because the Proxy writes infoJson first.
                    String infoJson = data.readString();
                    IFaSubscribeInfoShuttleCallback callback = IFaSubscribeInfoShuttleCallback.Stub.asInterface(data.readStrongBinder());
                    this.asyncCloudUpdateSwitchState(infoJson, callback);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getFaMessageSwitchState: {
                    data.enforceInterface(DESCRIPTOR);
                    String infoJson = data.readString();
                    // The result is written only after the call returns; an exception from
                    // getFaMessageSwitchState skips both writes below.
                    List<FaSubscribeInfoShuttle> result = this.getFaMessageSwitchState(infoJson);
                    reply.writeNoException();
                    // Exception marker first, list second, because the Proxy reads them in that
                    // order. A null list is written as count -1 and reaches the caller as null,
                    // not empty; a three-item list is written as count 3 followed by the items.
                    reply.writeTypedList(result);
                    return true;
                }
                case TRANSACTION_querySubscribeInfoItem: {
                    data.enforceInterface(DESCRIPTOR);
                    List<FaSubscribeInfoShuttle> result = this.querySubscribeInfoItem();
                    reply.writeNoException();
                    // Same layout as getFaMessageSwitchState's reply, so the Proxy reads both with
                    // the same createTypedArrayList call.
                    reply.writeTypedList(result);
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

        public static class Proxy implements IFaSubscribeInfoShuttle {
            private final IBinder mRemote;

            public Proxy(IBinder iBinder) {
                this.mRemote = iBinder;
            }

            @Override
            public IBinder asBinder() {
                return this.mRemote;
            }

            @Override
            public void asyncCloudQuerySubscribeInfo(IFaSubscribeInfoShuttleCallback callback) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Only the callback binder follows the token; null is sent as a null binder.
                    data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    this.mRemote.transact(TRANSACTION_asyncCloudQuerySubscribeInfo, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void asyncCloudUpdateSwitchState(String infoJson, IFaSubscribeInfoShuttleCallback callback) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(infoJson);
                    // infoJson must come before the callback binder to match the read order in
                    // onTransact.
                    data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    this.mRemote.transact(TRANSACTION_asyncCloudUpdateSwitchState, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public List<FaSubscribeInfoShuttle> getFaMessageSwitchState(String infoJson) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(infoJson);
                    this.mRemote.transact(TRANSACTION_getFaMessageSwitchState, data, reply, 0);
                    // Rethrows an exception written by the serving side; the list is read only
                    // when there was none.
                    reply.readException();
                    // Must run inside try, before finally recycles reply. A count of -1 in the
                    // reply yields null, so callers must handle a null list as well as an empty
                    // one.
                    return reply.createTypedArrayList(FaSubscribeInfoShuttle.CREATOR);
                } finally {
                    // Recycled in finally, so both parcels are released whether the read succeeds
                    // or throws.
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public List<FaSubscribeInfoShuttle> querySubscribeInfoItem() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    this.mRemote.transact(TRANSACTION_querySubscribeInfoItem, data, reply, 0);
                    reply.readException();
                    return reply.createTypedArrayList(FaSubscribeInfoShuttle.CREATOR);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
