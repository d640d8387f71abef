/*
 * Defines a Binder interface of four calls, each taking one string and returning nothing, plus the
 * two halves that carry those calls between processes. A caller wraps a service IBinder with
 * Stub.asInterface and gets either the local object or a Proxy. Each Proxy method writes the
 * interface token and the string into a Parcel and sends it under a fixed transaction code. On the
 * receiving side Stub.onTransact checks the token, reads the string back and calls the matching
 * abstract method, which a subclass supplies. A static default implementation, set at most once
 * through setDefaultImpl, takes the call when the remote side does not handle a code.
 */
package com.huawei.ohos.melnenix.searchhm.idl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * IMelneNixService
 */
public interface IMelneNixService extends IInterface {
    /**
     * bindSetFaSearchHmUrl
     *
     * @param url url
     * @throws RemoteException RemoteException
     */
    public abstract void bindSetFaSearchHmUrl(String url) throws RemoteException;

    /**
     * setDataToFaSearchHm
     *
     * @param data data
     * @throws RemoteException RemoteException
     */
    public abstract void setDataToFaSearchHm(String data) throws RemoteException;

    /**
     * installObjectToFaSearchHm
     *
     * @param object object
     * @throws RemoteException RemoteException
     */
    public abstract void installObjectToFaSearchHm(String object) throws RemoteException;

    /**
     * deleteObjectToFaSearchHm
     *
     * @param object object
     * @throws RemoteException RemoteException
     */
    public abstract void deleteObjectToFaSearchHm(String object) throws RemoteException;

    /**
     * Stub
     */
    public static abstract class Stub extends Binder implements IMelneNixService {
        /**
         * Token that every Proxy writes first into a request and that onTransact checks before
         * reading arguments. Both sides must use the identical string or enforceInterface rejects
         * the call. It is also the key under which the constructor registers the local object, so
         * asInterface finds it by this same value.
         */
        private static final String DESCRIPTOR = "com.huawei.ohos.melnenix.searchhm.idl.IMelneNixService";

        /**
         * The constant TRANSACTION_bindSetFaSearchHmUrl
         */
        public static final int TRANSACTION_bindSetFaSearchHmUrl = 0x01;

        /**
         * The constant TRANSACTION_setDataToFaSearchHm
         */
        public static final int TRANSACTION_setDataToFaSearchHm = 0x02;

        /**
         * The constant TRANSACTION_installObjectToFaSearchHm
         */
        public static final int TRANSACTION_installObjectToFaSearchHm = 0x03;

        /**
         * The constant TRANSACTION_deleteObjectToFaSearchHm
         */
        public static final int TRANSACTION_deleteObjectToFaSearchHm = 0x04;

        /**
         * Stub
         */
        public Stub() {
            // Registers this object under DESCRIPTOR, so that asInterface, given this same Binder
            // inside its own process, returns it directly instead of wrapping it in a Proxy.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * asInterface
         *
         * @param obj obj
         * @return IMelneNixService
         */
        public static IMelneNixService asInterface(IBinder obj) {
            // A null binder yields null rather than a Proxy, so callers must check the result
            // before use.
            if (obj == null) {
                return null;
            }
            // Finds an object only when the binder is a local Stub registered under DESCRIPTOR;
            // calls on it are then plain method calls with no Parcel work.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin != null && iin instanceof IMelneNixService) {
                return ((IMelneNixService) iin);
            }
            // Otherwise every call on the returned object is marshalled through the binder by a
            // new Proxy.
            return new Proxy(obj);
        }

        /**
         * asBinder
         *
         * @return IBinder
         */
        @Override
        public IBinder asBinder() {
            // The Stub is itself the Binder, so the object passed to other processes is this
            // instance.
            return this;
        }

        /**
         * onTransact
         *
         * @param code  code
         * @param data  data
         * @param reply reply
         * @param flags flags
         * @return boolean
         * @throws RemoteException RemoteException
         */
        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Each case reads the fields in the order the Proxy wrote them: token first, then one
            // string.
            switch (code) {
                case TRANSACTION_bindSetFaSearchHmUrl: {
                    // Rejects the request when the caller's token is not DESCRIPTOR, before any
                    // argument is read.
                    data.enforceInterface(DESCRIPTOR);
                    String url = data.readString();
                    this.bindSetFaSearchHmUrl(url);
                    // Writes the marker that the Proxy's reply.readException consumes; if the
                    // method throws, this line is skipped and the exception leaves onTransact.
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setDataToFaSearchHm: {
                    data.enforceInterface(DESCRIPTOR);
                    String dataString = data.readString();
                    this.setDataToFaSearchHm(dataString);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_installObjectToFaSearchHm: {
                    data.enforceInterface(DESCRIPTOR);
                    String object = data.readString();
                    this.installObjectToFaSearchHm(object);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_deleteObjectToFaSearchHm: {
                    data.enforceInterface(DESCRIPTOR);
                    String object = data.readString();
                    this.deleteObjectToFaSearchHm(object);
                    reply.writeNoException();
                    return true;
                }
                // Answers the framework's descriptor query with the interface name; no token is
                // checked for this code.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                default: {
                    break;
                }
            }
            // Codes not listed above go to Binder.onTransact, which handles the framework's own
            // codes and returns false for the rest; that false result is what makes a Proxy's
            // transact return false and use the default implementation.
            return super.onTransact(code, data, reply, flags);
        }

        /**
         * Client-side marshaller for a remote IMelneNixService. It holds only the remote binder.
         * defaultImpl is static, so one fallback serves every Proxy.
         */
        public static class Proxy implements IMelneNixService {
            // The Default implement of IMelneNixService.
            public static IMelneNixService defaultImpl;
            /**
             * Binder every call is sent through; set once by the constructor and returned by
             * asBinder.
             */
            public IBinder binder;

            public Proxy(IBinder obj) {
                this.binder = obj;
            }

            @Override
            public IBinder asBinder() {
                return this.binder;
            }

            /**
             * bindSetFaSearchHmUrl
             *
             * @param url url
             * @throws RemoteException RemoteException
             */
            @Override
            public void bindSetFaSearchHmUrl(String url) throws RemoteException {
                // Both parcels come from the shared pool and are returned in the finally block, on
                // normal return, on the early return after the fallback, and when an exception is
                // thrown.
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(url);
                    // Flags 0 make this a blocking two-way call. transact returns false when the
                    // receiving side did not handle the code; only then, and only if a default is
                    // set, is the call repeated on the default implementation, and the reply is
                    // not read.
                    if (!this.binder.transact(TRANSACTION_bindSetFaSearchHmUrl, data, reply, 0)
                            && IMelneNixService.Stub.getDefaultImpl() != null) {
                        IMelneNixService.Stub.getDefaultImpl().bindSetFaSearchHmUrl(url);
                        return;
                    }
                    // Rethrows an exception that the remote side wrote into the reply; on success
                    // it just consumes the no-exception marker.
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * setDataToFaSearchHm
             *
             * @param dataString dataString
             * @throws RemoteException RemoteException
             */
            @Override
            public void setDataToFaSearchHm(String dataString) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(dataString);
                    // Same layout and fallback as bindSetFaSearchHmUrl: token, then the one
                    // string, here under code 0x02.
                    if (!this.binder.transact(TRANSACTION_setDataToFaSearchHm, data, reply, 0)
                            && IMelneNixService.Stub.getDefaultImpl() != null) {
                        IMelneNixService.Stub.getDefaultImpl().setDataToFaSearchHm(dataString);
                        return;
                    }
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();

                }
            }

            /**
             * installObjectToFaSearchHm
             *
             * @param object object
             * @throws RemoteException RemoteException
             */
            @Override
            public void installObjectToFaSearchHm(String object) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(object);
                    // Same pattern under code 0x03; the receiving side tells these one-string
                    // calls apart only by the code.
                    if (!this.binder.transact(TRANSACTION_installObjectToFaSearchHm, data, reply, 0)
                            && IMelneNixService.Stub.getDefaultImpl() != null) {
                        IMelneNixService.Stub.getDefaultImpl().installObjectToFaSearchHm(object);
                        return;
                    }
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();

                }
            }

            /**
             * deleteObjectToFaSearchHm
             *
             * @param object object
             * @throws RemoteException RemoteException
             */
            @Override
            public void deleteObjectToFaSearchHm(String object) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(object);
                    // Same pattern under code 0x04.
                    if (!this.binder.transact(TRANSACTION_deleteObjectToFaSearchHm, data, reply, 0)
                            && IMelneNixService.Stub.getDefaultImpl() != null) {
                        IMelneNixService.Stub.getDefaultImpl().deleteObjectToFaSearchHm(object);
                        return;
                    }
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }

        /**
         * setDefaultImpl
         *
         * @param impl impl
         * @return boolean
         */
        public static boolean setDefaultImpl(IMelneNixService impl) {
            // A second call throws even when the new value is null, so the default can be set at
            // most once; every Proxy reads the same static field through getDefaultImpl.
            if (Stub.Proxy.defaultImpl != null) {
                throw new IllegalStateException("setDefaultImpl() called twice");
            }
            // A null impl leaves the field unset and returns false, so a later call may still set
            // it.
            if (impl != null) {
                Stub.Proxy.defaultImpl = impl;
                return true;
            }
            return false;
        }

        /**
         * getDefaultImpl
         *
         * @return IMelneNixService
         */
        public static IMelneNixService getDefaultImpl() {
            // Returns null until setDefaultImpl succeeds; each Proxy method checks for null before
            // using it.
            return Stub.Proxy.defaultImpl;
        }
    }

    /**
     * Default implementation that does nothing
     */
    class Default implements IMelneNixService {
        /**
         * asBinder returns null, so a Default instance is not a Binder and cannot be handed to
         * another process; it can be used in-process, for example as the value passed to
         * setDefaultImpl.
         */
        @Override
        public IBinder asBinder() {
            return null;
        }

        /**
         * The empty bodies make every call through a Default return without doing anything or
         * throwing.
         */
        @Override
        public void bindSetFaSearchHmUrl(String url) throws RemoteException {
        }

        @Override
        public void deleteObjectToFaSearchHm(String object) throws RemoteException {
        }

        @Override
        public void installObjectToFaSearchHm(String object) throws RemoteException {
        }

        @Override
        public void setDataToFaSearchHm(String data) throws RemoteException {
        }
    }
}
