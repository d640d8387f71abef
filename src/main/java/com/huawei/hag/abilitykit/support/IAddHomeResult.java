/*
 * Defines a Binder interface through which another process reports the outcome of adding something
 * to the home screen, as a result code, a message and a package name. A holder of a raw IBinder
 * calls Stub.asInterface, which returns either the local Stub object or an AddHomeResultProxy that
 * marshals the three arguments into a Parcel and sends transaction 1. On the receiving side
 * Stub.onTransact unpacks them in the same order and calls the subclass's addToHomeResult. A
 * static default implementation, registered through setDefaultImpl, is used by the proxy only when
 * the remote binder does not handle the call.
 */
package com.huawei.hag.abilitykit.support;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 *  AIDL接口定义
 */
public interface IAddHomeResult extends IInterface {
    /**
     * 添加到桌面的结果回调。
     *
     * @param code    result code
     * @param msg     result message
     * @param packageName     package name
     * @throws RemoteException if the remote invokes exception
     */
    void addToHomeResult(int code, String msg, String packageName) throws RemoteException;

    /**
     * stub
     */
    abstract class Stub extends Binder implements IAddHomeResult {
        /**
         * Interface token written at the head of every request and checked by onTransact; both
         * ends must use the identical string or enforceInterface rejects the call.
         */
        private static final String DESCRIPTOR = "com.huawei.hag.abilitykit.support.IAddHomeResult";

        /**
         * addToHomeResult
         */
        public static final int TRANSACTION_addToHomeResult = 1;

        /**
         * Stub
         */
        public Stub() {
            // Registering this object under the descriptor lets queryLocalInterface find it, so
            // asInterface hands callers in the same process this object itself instead of a proxy.
            this.attachInterface(this, DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
        /**
         * asInterface
         *
         * @param binder binder
         * @return IAddHomeResult
         */
        public static IAddHomeResult asInterface(IBinder binder) {
            // A null binder yields null rather than a proxy, so callers must check the result
            // before use.
            if (binder == null) {
                return null;
            }
            // Non-null only when the binder is a Stub in the calling process; a binder from
            // another process gives null and falls through to a new proxy.
            android.os.IInterface iInterface = binder.queryLocalInterface(DESCRIPTOR);
            if (((iInterface != null) && (iInterface instanceof IAddHomeResult))) {
                return ((IAddHomeResult) iInterface);
            }
            return new IAddHomeResult.Stub.AddHomeResultProxy(binder);
        }


        /**
         * AddHomeResultProxy
         */
        public static class AddHomeResultProxy implements IAddHomeResult {
            /**
             * defaultImpl
             */
            public static IAddHomeResult defaultImpl;

            public IBinder binder;

            /**
             * AddHomeResultProxy
             *
             * @param binder binder
             */
            public AddHomeResultProxy(IBinder binder) {
                this.binder = binder;
            }

            @Override
            public IBinder asBinder() {
                return binder;
            }

            @Override
            public void addToHomeResult(int code, String msg, String packageName) throws RemoteException {
                android.os.Parcel data = android.os.Parcel.obtain();
                android.os.Parcel reply = android.os.Parcel.obtain();
                try {
                    // The write order here, token then int, string, string, must match the read
                    // order in onTransact, because a Parcel carries no field names.
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(code);
                    data.writeString(msg);
                    data.writeString(packageName);
                    // Blocking call with flags 0; transact returns false when the far side did not
                    // recognise the transaction code, and only then is the default implementation
                    // tried.
                    boolean status = this.asBinder().transact(Stub.TRANSACTION_addToHomeResult, data, reply, 0);
                    if (!status && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().addToHomeResult(code, msg, packageName);
                        return;
                    }
                    // Rethrows an exception that the remote side wrote into the reply; after a
                    // writeNoException it just consumes that marker.
                    reply.readException();
                } finally {
                    // Both parcels go back to the pool on every path, including the early return
                    // and any thrown exception, so neither may be touched afterwards.
                    reply.recycle();
                    data.recycle();
                }
            }
        }

        /**
         * onTransact
         *
         * @param code        code
         * @param data        data
         * @param reply       reply
         * @param flags       flags
         * @return true if the transaction was handled
         * @throws RemoteException remoteException
         */
        @Override
        public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags)
                throws android.os.RemoteException {
            String descriptor = DESCRIPTOR;
            boolean enableDebug = false;
            switch (code) {
                // Answers the standard descriptor query so a client can learn which interface this
                // binder implements.
                case INTERFACE_TRANSACTION:
                    reply.writeString(descriptor);
                    enableDebug = true;
                    break;
                case TRANSACTION_addToHomeResult:
                    // Throws if the request's token is not this descriptor, before any argument is
                    // read.
                    data.enforceInterface(descriptor);
                    int resultCode = data.readInt();
                    String msg = data.readString();
                    String packageName = data.readString();
                    this.addToHomeResult(resultCode, msg, packageName);
                    reply.writeNoException();
                    enableDebug = true;
                    break;
                default:
                    break;
            }
            // Handled codes return true; unknown codes go to Binder.onTransact, which returns
            // false for codes it does not know, so the proxy's transact reports failure.
            if (enableDebug) {
                return true;
            }
            return super.onTransact(code, data, reply, flags);
        }

        /**
         * getDefaultImpl
         *
         * @return AddHomeResultProxy.defaultImpl;
         */
        public static IAddHomeResult getDefaultImpl() {
            return IAddHomeResult.Stub.AddHomeResultProxy.defaultImpl;
        }

        /**
         * setDefaultImpl
         *
         * @param impl impl
         * @return true if the default implementation was set
         */
        public static boolean setDefaultImpl(IAddHomeResult impl) {
            // A second registration throws instead of replacing the first, whatever value is
            // passed.
            if (Stub.AddHomeResultProxy.defaultImpl != null) {
                throw new IllegalStateException("setDefaultImpl() called twice");
            }
            // Null is refused and reported as false, leaving no default in place.
            if (impl != null) {
                Stub.AddHomeResultProxy.defaultImpl = impl;
                return true;
            }
            return false;
        }
    }


    /**
     * Default
     */
    class Default implements IAddHomeResult {

        @Override
        public IBinder asBinder() {
            // Default has no binder behind it and its callback does nothing, so it acts as a no-op
            // implementation.
            return null;
        }

        @Override
        public void addToHomeResult(int code, String msg, String packageName) throws RemoteException {
        }
    }
}
