/*
 * Defines a Binder interface for looking up a metadata value by id: queryMetaData sends a string
 * id and gets back a string value. Stub.asInterface turns an IBinder into the in-process Stub or
 * into a ReadMetaCallBackProxy, which writes the token and the id and sends transaction 1.
 * Stub.onTransact reads the id, calls the subclass's queryMetaData and writes an exception marker
 * followed by the value, which the proxy reads back in that order. When the remote side does not
 * handle the code, the proxy falls back to a static default implementation if one has been set.
 */
package com.huawei.hag.abilitykit.support;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 *  AIDL接口定义
 */
public interface IReadMetaCallBack extends IInterface {

    /**
     * queries meta data
     *
     * @param metaDataId read meta data id
     * @return returns metadata value string
     * @throws RemoteException if the remote invokes exception
     */
    String queryMetaData(String metaDataId) throws RemoteException;

    /**
     * stub
     */
    abstract class Stub extends Binder implements IReadMetaCallBack {
        /**
         * Token that prefixes every request and that onTransact requires; a mismatch between the
         * two ends makes enforceInterface fail.
         */
        private static final String DESCRIPTOR = "com.huawei.hag.abilitykit.support.IReadMetaCallBack";

        /**
         * queryMetaData
         */
        public static final int TRANSACTION_queryMetaData = 1;

        /**
         * stub
         */
        public Stub() {
            // Registers this object so queryLocalInterface can return it to callers in the same
            // process.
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
         * @return iReadMetaCallBack
         */
        public static IReadMetaCallBack asInterface(IBinder binder) {
            // A null binder maps to null, not to a proxy.
            if (binder == null) {
                return null;
            }
            // Yields this interface only for a Stub in the calling process; otherwise a proxy is
            // built around the binder.
            android.os.IInterface iInterface = binder.queryLocalInterface(DESCRIPTOR);
            if (((iInterface != null) && (iInterface instanceof IReadMetaCallBack))) {
                return ((IReadMetaCallBack) iInterface);
            }
            return new IReadMetaCallBack.Stub.ReadMetaCallBackProxy(binder);
        }

        /**
         * ReadMetaCallBackProxy
         */
        public static class ReadMetaCallBackProxy implements IReadMetaCallBack {
            /**
             * Remote binder through which every queryMetaData request travels; asBinder returns
             * it.
             */
            public IBinder binder;

            /**
             * defaultImpl
             */
            public static IReadMetaCallBack defaultImpl;

            /**
             * ReadMetaCallBackProxy
             *
             * @param binder binder
             */
            public ReadMetaCallBackProxy(IBinder binder) {
                this.binder = binder;
            }

            @Override
            public IBinder asBinder() {
                return binder;
            }

            /**
             * queries meta data through the remote binder
             *
             * @param metaDataId metaDataId
             * @return String
             * @throws RemoteException remoteException
             */
            @Override
            public String queryMetaData(String metaDataId) throws RemoteException {
                android.os.Parcel data = android.os.Parcel.obtain();
                android.os.Parcel reply = android.os.Parcel.obtain();
                String result;
                try {
                    // Token first, then the id; onTransact consumes them in the same sequence, so
                    // the request layout must stay in step with it.
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(metaDataId);
                    // Synchronous call with flags 0; a false status means the remote side did not
                    // recognise the code.
                    boolean status = this.asBinder().transact(Stub.TRANSACTION_queryMetaData, data, reply, 0);
                    if (!status && Stub.getDefaultImpl() != null) {
                        // With a default registered, the id is passed to it and its answer is
                        // returned unchanged.
                        result = Stub.getDefaultImpl().queryMetaData(metaDataId);
                        return result;
                    }
                    // Rethrows a remote exception before the value is read; the reply starts with
                    // that marker.
                    reply.readException();
                    result = reply.readString();
                } finally {
                    // Runs on every path, including the fallback return, so both pooled parcels
                    // are always released once the result string has been read.
                    reply.recycle();
                    data.recycle();
                }
                return result;
            }
        }

        /**
         * Dispatches an incoming request by code: the descriptor query and transaction 1 are
         * answered here and return true, and every other code is left to Binder.onTransact.
         */
        @Override
        public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags)
                throws android.os.RemoteException {
            String descriptor = DESCRIPTOR;
            boolean enableDebug = false;
            switch (code) {
                case INTERFACE_TRANSACTION:
                    reply.writeString(descriptor);
                    enableDebug = true;
                    break;
                case TRANSACTION_queryMetaData:
                    // Checks the token before the id is read from the request.
                    data.enforceInterface(descriptor);
                    String metaDataId = data.readString();
                    // The id may be null if the caller wrote null, and the implementation receives
                    // it as is.
                    String result = this.queryMetaData(metaDataId);
                    // Marker before value, matching the proxy's readException then readString.
                    reply.writeNoException();
                    reply.writeString(result);
                    enableDebug = true;
                    break;
                default:
                    break;
            }
            if (enableDebug) {
                return true;
            }
            return super.onTransact(code, data, reply, flags);
        }

        /**
         * getDefaultImpl
         *
         * @return defaultImpl
         */
        public static IReadMetaCallBack getDefaultImpl() {
            return IReadMetaCallBack.Stub.ReadMetaCallBackProxy.defaultImpl;
        }

        /**
         * setDefaultImpl
         *
         * @param impl impl
         * @return true if the default implementation was set
         */
        public static boolean setDefaultImpl(IReadMetaCallBack impl) {
            // Registration is one-shot: once a default is stored, every later call throws.
            if (IReadMetaCallBack.Stub.ReadMetaCallBackProxy.defaultImpl != null) {
                throw new IllegalStateException("setDefaultImpl() called twice");
            }
            // Null is ignored and reported as false.
            if (impl != null) {
                IReadMetaCallBack.Stub.ReadMetaCallBackProxy.defaultImpl = impl;
                return true;
            }
            return false;
        }
    }


    /**
     * Default
     */
    class Default implements IReadMetaCallBack {

        @Override
        public IBinder asBinder() {
            return null;
        }

        @Override
        public String queryMetaData(String metaDataId) throws RemoteException {
            // Default answers every id with null and has no binder behind it.
            return null;
        }
    }
}
