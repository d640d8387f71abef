/*
 * Declares a binder interface with two calls, one returning a version string and one returning an
 * int API version, together with the classes that carry them across processes. A service extends
 * Stub, whose onTransact matches the incoming code, runs the call and writes a status followed by
 * the result. A client turns an IBinder into an ICommon with asInterface, which returns the local
 * object in the same process and a Proxy otherwise. Proxy writes the interface token, sends the
 * code, then reads the status and the result. A process-wide default implementation, settable
 * once, answers when the remote side reports a code as unhandled.
 */
package com.huawei.ohos.melnenix.support;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * this interface for getting version of aidl
 *
 */
public interface ICommon extends IInterface {

    /**
     * get aidl version
     *
     * @return String
     */
    String getVersion() throws RemoteException;

    /**
     * get aidl api version
     *
     * @return int
     */
    int getApiVersion() throws RemoteException;

    /**
     * Implements both calls without any IPC, returning null, 0 and a null binder.
     */
    class Default implements ICommon {
        @Override
        public String getVersion() throws RemoteException {
            return null;
        }

        @Override
        public int getApiVersion() throws RemoteException {
            return 0;
        }

        @Override
        public IBinder asBinder() {
            return null;
        }
    }

    abstract class Stub extends Binder implements ICommon {
        /**
         * Proxy writes this token at the start of every request and onTransact checks it, so both
         * sides must use the same string.
         */
        private static final String DESCRIPTOR = "com.huawei.ohos.melnenix.support.ICommon";
        /**
         * Codes are offsets from FIRST_CALL_TRANSACTION and are shared by Stub and Proxy. The
         * process on the other side must assign the same codes, or calls land on the wrong method.
         */
        public static final int TRANSACTION_getVersion = FIRST_CALL_TRANSACTION + 0;
        public static final int TRANSACTION_getApiVersion = FIRST_CALL_TRANSACTION + 1;

        /**
         * Stub constructed
         */
        public Stub() {
            // Registers this object under DESCRIPTOR, so queryLocalInterface in asInterface can
            // hand it back directly within the same process.
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * build ICommon interface
         *
         * @param obj parcelable obj
         * @return iCommon
         */
        public static ICommon asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            // Non-null when the binder belongs to this process, in which case calls go straight to
            // the object without marshalling.
            IInterface iInterface = obj.queryLocalInterface(DESCRIPTOR);
            if (iInterface != null && iInterface instanceof ICommon) {
                return (ICommon) iInterface;
            }
            // A binder from another process is wrapped, so each call becomes a transact round
            // trip.
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            String descriptor = DESCRIPTOR;
            switch (code) {
                case INTERFACE_TRANSACTION:
                    reply.writeString(descriptor);
                    return true;
                case TRANSACTION_getVersion:
                    // Rejects a request whose leading token is not DESCRIPTOR before the call
                    // runs.
                    data.enforceInterface(descriptor);
                    String version = getVersion();
                    // The status must come before the result because Proxy reads the exception
                    // status first and the value second.
                    reply.writeNoException();
                    reply.writeString(version);
                    return true;
                case TRANSACTION_getApiVersion:
                    data.enforceInterface(descriptor);
                    int apiVersion = getApiVersion();
                    reply.writeNoException();
                    reply.writeInt(apiVersion);
                    return true;
                default:
                    // Codes not handled here go to Binder's own handling, which reports codes it
                    // does not know with false.
                    return super.onTransact(code, data, reply, flags);
            }
        }

        public static class Proxy implements ICommon {
            /**
             * Shared by every Proxy in the process and written only through setDefaultImpl.
             */
            public static ICommon sDefaultImpl;
            private IBinder mRemote;

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            public Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public String getVersion() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // A false result from transact means the remote side did not handle the code.
                    // Only in that case, and only if a default is set, is the call answered
                    // locally.
                    boolean status = mRemote.transact(TRANSACTION_getVersion, data, reply, 0);
                    if (!status && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().getVersion();
                    }
                    // Throws if the reply carries an exception from the service; otherwise it
                    // moves past the status so readString returns the version.
                    reply.readException();
                    return reply.readString();
                } finally {
                    // Both parcels are returned to the pool on every path, including the early
                    // default return and thrown exceptions.
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public int getApiVersion() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    boolean status = mRemote.transact(TRANSACTION_getApiVersion, data, reply, 0);
                    if (!status && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().getApiVersion();
                    }
                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }

        /**
         * Allows one default per process. Once a default has been set, any further call throws
         * IllegalStateException, and a null argument stores nothing and returns false.
         */
        public static boolean setDefaultImpl(ICommon impl) {
            if (Proxy.sDefaultImpl != null) {
                throw new IllegalStateException("setDefaultImpl() called twice");
            }
            if (impl != null) {
                Proxy.sDefaultImpl = impl;
                return true;
            }
            return false;
        }

        public static ICommon getDefaultImpl() {
            return Proxy.sDefaultImpl;
        }
    }
}
