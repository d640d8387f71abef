/*
 * Lets one process query, delete and mark as read user message history records held by another
 * process over Binder, and hands over a callback for a reply that comes back later. A caller gets
 * an IUserMsgHistoryInfoShuttle from Stub.asInterface. Across processes that is a Proxy, which
 * writes the interface token and arguments into a Parcel, sends them with one transaction code per
 * method, and reads the reply. On the service side, Stub.onTransact checks the token, reads the
 * arguments in the same order, calls the concrete method and writes the result back. Both sides
 * must agree on the descriptor, the codes and the argument order.
 */
package com.huawei.ohos.melnenix.support;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;

public interface IUserMsgHistoryInfoShuttle extends IInterface {

    List<UserMsgHistoryInfoShuttle> querySubMsgHistoryInfoItem() throws RemoteException;

    /**
     * The whole list goes over in a single transaction, and the int that the implementation
     * returns is passed back to the caller unchanged.
     */
    int deleteSingleUserMsgHistoryItem(List<UserMsgHistoryInfoShuttle> userMsgHistoryInfoShuttleList)
            throws RemoteException;

    int deleteAllUserMsgHistoryItem() throws RemoteException;

    /**
     * The reply carries no result. The callback's binder is sent along so that the implementation
     * can report back later through its onResult.
     */
    void getUserHistoryResponse(IUserMsgHistoryInfoShuttleCallback iUserMsgHistoryInfoShuttleCallback)
            throws RemoteException;

    /**
     * The boolean crosses the process boundary as an int, 1 or 0.
     */
    boolean updateUserHistoryReadFlag(String subMsgId) throws RemoteException;

    abstract class Stub extends Binder implements IUserMsgHistoryInfoShuttle {
        /**
         * Written as the interface token by every Proxy call and checked by enforceInterface in
         * onTransact, so both sides must hold exactly the same string.
         */
        private static final String DESCRIPTOR = "com.huawei.ohos.melnenix.support.IUserMsgHistoryInfoShuttle";

        /**
         * The transaction codes 1 to 5 are the wire contract between Proxy and Stub. Renumbering
         * one breaks any peer still built with the old numbers.
         */
        public static final int TRANSACTION_querySubMsgHistoryInfoItem = 1;

        public static final int TRANSACTION_deleteSingleUserMsgHistoryItem = 2;

        public static final int TRANSACTION_deleteAllUserMsgHistoryItem = 3;

        public static final int TRANSACTION_getUserHistoryResponse = 4;

        public static final int TRANSACTION_updateUserHistoryReadFlag = 5;

        public Stub() {
            // Registers this object under DESCRIPTOR, so that queryLocalInterface in asInterface
            // returns it directly for callers in the same process.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * A null binder gives null. A binder in the same process gives the Stub itself, so calls
         * skip parceling. Any other binder is wrapped in a new Proxy.
         */
        public static IUserMsgHistoryInfoShuttle asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin != null && iin instanceof IUserMsgHistoryInfoShuttle) {
                return (IUserMsgHistoryInfoShuttle) iin;
            }
            return new Proxy(obj);
        }

        public static IUserMsgHistoryInfoShuttle getDefaultImpl() {
            return Stub.Proxy.sDefaultImpl;
        }

        /**
         * The first call with a non-null impl stores it and returns true. A null impl while none
         * is set returns false. Once an impl is set, any further call throws, even with null.
         */
        public static boolean setDefaultImpl(IUserMsgHistoryInfoShuttle impl) {
            if (Stub.Proxy.sDefaultImpl == null) {
                if (impl != null) {
                    Stub.Proxy.sDefaultImpl = impl;
                    return true;
                }
            } else {
                throw new IllegalStateException("setDefaultImpl() called twice");
            }
            return false;
        }

        public IBinder asBinder() {
            return this;
        }

        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                // Answers a descriptor query with no token check, since the request carries no
                // arguments.
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_querySubMsgHistoryInfoItem:
                    // enforceInterface throws a SecurityException when the caller's token does not
                    // match DESCRIPTOR, so the method is never called with a foreign parcel.
                    data.enforceInterface(DESCRIPTOR);
                    List<UserMsgHistoryInfoShuttle> _result = this.querySubMsgHistoryInfoItem();
                    reply.writeNoException();
                    // A null list is written as a length of -1, which createTypedArrayList on the
                    // Proxy side reads back as null.
                    reply.writeTypedList(_result);
                    return true;
                case TRANSACTION_deleteSingleUserMsgHistoryItem:
                    data.enforceInterface(DESCRIPTOR);
                    // Reads with the same CREATOR whose constructor Proxy's writeTypedList data
                    // must match, field for field.
                    List<UserMsgHistoryInfoShuttle> _arg0 = data.createTypedArrayList(UserMsgHistoryInfoShuttle.CREATOR);
                    int _result1 = this.deleteSingleUserMsgHistoryItem(_arg0);
                    reply.writeNoException();
                    reply.writeInt(_result1);
                    return true;
                case TRANSACTION_deleteAllUserMsgHistoryItem:
                    data.enforceInterface(DESCRIPTOR);
                    int _result2 = this.deleteAllUserMsgHistoryItem();
                    reply.writeNoException();
                    reply.writeInt(_result2);
                    return true;
                case TRANSACTION_getUserHistoryResponse:
                    data.enforceInterface(DESCRIPTOR);
                    // A null binder written by Proxy comes back here as a null callback, and that
                    // null is passed on to the implementation.
                    IUserMsgHistoryInfoShuttleCallback _arg2 = IUserMsgHistoryInfoShuttleCallback.Stub.asInterface(data.readStrongBinder());
                    this.getUserHistoryResponse(_arg2);
                    reply.writeNoException();
                    return true;
                case TRANSACTION_updateUserHistoryReadFlag:
                    data.enforceInterface(DESCRIPTOR);
                    String _arg3 = data.readString();
                    boolean _result3 = this.updateUserHistoryReadFlag(_arg3);
                    reply.writeNoException();
                    reply.writeInt(_result3 ? 1 : 0);
                    return true;
                default:
                    // Codes not listed here are left to Binder's own handling.
                    return super.onTransact(code, data, reply, flags);
            }
        }

        public static class Proxy implements IUserMsgHistoryInfoShuttle {
            /**
             * A single process-wide fallback shared by every Proxy of this interface. It is used
             * only when transact returns false.
             */
            public static IUserMsgHistoryInfoShuttle sDefaultImpl;

            /**
             * The binder of the service-side Stub. Every call goes through its transact, and
             * asBinder hands it out.
             */
            private IBinder mRemote;

            public Proxy(IBinder remote) {
                this.mRemote = remote;
            }

            public IBinder asBinder() {
                return this.mRemote;
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }
            @Override
            public List<UserMsgHistoryInfoShuttle> querySubMsgHistoryInfoItem() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                List<UserMsgHistoryInfoShuttle> _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Flags 0 make this a blocking call that waits for the reply. If it returns
                    // false and a default impl is set, that impl answers instead, and the finally
                    // block still recycles both parcels.
                    boolean _status = this.mRemote.transact(Stub.TRANSACTION_querySubMsgHistoryInfoItem, _data, _reply, 0);
                    if (!_status && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().querySubMsgHistoryInfoItem();
                    }
                    // Rethrows any exception that the service side wrote in place of
                    // writeNoException. It must come before the result is read, to keep the reply
                    // in order.
                    _reply.readException();
                    _result = _reply.createTypedArrayList(UserMsgHistoryInfoShuttle.CREATOR);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public int deleteSingleUserMsgHistoryItem(List<UserMsgHistoryInfoShuttle> userMsgHistoryInfoShuttleList)
                    throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeTypedList(userMsgHistoryInfoShuttleList);
                    boolean _status = this.mRemote.transact(Stub.TRANSACTION_deleteSingleUserMsgHistoryItem, _data, _reply, 0);
                    if (!_status && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().deleteSingleUserMsgHistoryItem(userMsgHistoryInfoShuttleList);
                    }
                    _reply.readException();
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public int deleteAllUserMsgHistoryItem() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    boolean _status = this.mRemote.transact(Stub.TRANSACTION_deleteAllUserMsgHistoryItem, _data, _reply, 0);
                    if (!_status && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().deleteAllUserMsgHistoryItem();
                    }
                    _reply.readException();
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public void getUserHistoryResponse(IUserMsgHistoryInfoShuttleCallback iUserMsgHistoryInfoShuttleCallback)
                    throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // A null callback is sent as a null binder instead of failing on asBinder.
                    _data.writeStrongBinder(iUserMsgHistoryInfoShuttleCallback != null ?
                            iUserMsgHistoryInfoShuttleCallback.asBinder() : null);
                    boolean _status = this.mRemote.transact(Stub.TRANSACTION_getUserHistoryResponse, _data, _reply, 0);
                    if (!_status && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().getUserHistoryResponse(iUserMsgHistoryInfoShuttleCallback);
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean updateUserHistoryReadFlag(String subMsgId) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _result;
                try {
                    boolean _status;
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(subMsgId);
                    _status = this.mRemote.transact(Stub.TRANSACTION_updateUserHistoryReadFlag, _data, _reply, 0);
                    if (!_status && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().updateUserHistoryReadFlag(subMsgId);
                    }
                    _reply.readException();
                    // Any nonzero int reads as true, matching the 1/0 that Stub writes.
                    _result = _reply.readInt() != 0;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }
        }
    }

    /**
     * An implementation that does nothing: null list, 0 counts, false flag and a null binder. It
     * can serve as a default through setDefaultImpl.
     */
    class Default implements IUserMsgHistoryInfoShuttle {
        @Override
        public IBinder asBinder() {
            return null;
        }

        @Override
        public List<UserMsgHistoryInfoShuttle> querySubMsgHistoryInfoItem() throws RemoteException {
            return null;
        }

        @Override
        public int deleteSingleUserMsgHistoryItem(List<UserMsgHistoryInfoShuttle> userMsgHistoryInfoShuttleList)
                throws RemoteException {
            return 0;
        }

        @Override
        public int deleteAllUserMsgHistoryItem() throws RemoteException {
            return 0;
        }

        @Override
        public void getUserHistoryResponse(IUserMsgHistoryInfoShuttleCallback iUserMsgHistoryInfoShuttleCallback)
                throws RemoteException {
        }

        @Override
        public boolean updateUserHistoryReadFlag(String subMsgId) throws RemoteException {
            return false;
        }
    }
}
