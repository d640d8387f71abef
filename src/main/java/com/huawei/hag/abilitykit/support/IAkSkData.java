/*
 * Defines a Binder interface with a single call, queryAkSkData, that takes no arguments and
 * returns a string from the process that implements it. Stub.asInterface gives a caller either the
 * local Stub or an AkSkDataProxy; the proxy sends only the interface token as transaction 1 and
 * reads an exception marker followed by the string from the reply. Stub.onTransact checks the
 * token, calls the subclass's queryAkSkData and writes the marker and the string in that order. If
 * the remote side leaves the code unhandled, the proxy answers from a static default
 * implementation when one is set.
 */
package com.huawei.hag.abilitykit.support;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 *  AIDL接口定义
 */
public interface IAkSkData extends IInterface {
    /**
     * querys akskdata
     *
     * @return returns the aksk data string
     * @throws RemoteException if the remote invokes exception
     */
    String queryAkSkData() throws RemoteException;

    /**
     * stub
     */
    abstract class Stub extends Binder implements IAkSkData {
        /**
         * Token carried by each request and verified by onTransact; both processes must agree on
         * it.
         */
        private static final String DESCRIPTOR = "com.huawei.hag.abilitykit.support.IAkSkData";
        /**
         * queryAkSkData
         */
        public static final int TRANSACTION_queryAkSkData = 1;

        /**
         * stub
         */
        public Stub() {
            // Lets queryLocalInterface return this object, so same-process callers reach
            // queryAkSkData directly.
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
         * @return iAkSkData
         */
        public static IAkSkData asInterface(IBinder binder) {
            // No binder, no interface: null is returned and the caller must check for it.
            if (binder == null) {
                return null;
            }
            // Null unless the binder is a Stub in the calling process, in which case no proxy is
            // needed.
            android.os.IInterface iInterface = binder.queryLocalInterface(DESCRIPTOR);
            if (((iInterface != null) && (iInterface instanceof IAkSkData))) {
                return ((IAkSkData) iInterface);
            }
            return new IAkSkData.Stub.AkSkDataProxy(binder);
        }

        /**
         * AkSkDataProxy
         */
        public static class AkSkDataProxy implements IAkSkData {
            public IBinder binder;
            /**
             * defaultImpl
             */
            public static IAkSkData defaultImpl;

            /**
             * AkSkDataProxy
             *
             * @param binder binder
             */
            public AkSkDataProxy(IBinder binder) {
                this.binder = binder;
            }

            @Override
            public IBinder asBinder() {
                return binder;
            }

            /**
             * querys akskdata
             *
             * @return returns the aksk data string
             * @throws RemoteException RemoteException
             */
            @Override
            public String queryAkSkData() throws RemoteException {
                android.os.Parcel data = android.os.Parcel.obtain();
                android.os.Parcel reply = android.os.Parcel.obtain();
                // Assigned either from the default implementation or from the reply; every path
                // that reaches the final return has set it.
                String result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // The request holds only the token, since the call takes no arguments; false
                    // here means the remote side did not recognise the code.
                    boolean status = this.asBinder().transact(Stub.TRANSACTION_queryAkSkData, data, reply, 0);
                    if (!status && Stub.getDefaultImpl() != null) {
                        // The default's answer is returned directly, so a Default instance would
                        // make this call yield null.
                        result = Stub.getDefaultImpl().queryAkSkData();
                        return result;
                    }
                    // Must come before readString: the reply begins with the exception marker that
                    // onTransact writes ahead of the string.
                    reply.readException();
                    result = reply.readString();
                } finally {
                    // The string has already been copied out of the reply, so recycling both
                    // parcels before the return is harmless.
                    reply.recycle();
                    data.recycle();
                }
                return result;
            }
        }

        /**
         * onTransact
         *
         * @param data  data
         * @param reply reply
         * @param flags flags
         * @param code  code
         * @return true if the transaction was handled
         * @throws RemoteException RemoteException
         */
        @Override
        public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags)
                throws android.os.RemoteException {
            String descriptor = DESCRIPTOR;
            boolean enableDebug = false;
            switch (code) {
                case INTERFACE_TRANSACTION:
                    // Reply to the descriptor query consists only of the descriptor string.
                    reply.writeString(descriptor);
                    enableDebug = true;
                    break;
                case TRANSACTION_queryAkSkData:
                    // Checks the request token before the implementation is called.
                    data.enforceInterface(descriptor);
                    String result = this.queryAkSkData();
                    // Marker first, string second, matching the proxy's readException then
                    // readString; a null result is written and read back as null.
                    reply.writeNoException();
                    reply.writeString(result);
                    enableDebug = true;
                    break;
                default:
                    break;
            }
            // Handled codes return true; anything else goes to Binder.onTransact, which returns
            // false for codes it does not know.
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
        public static IAkSkData getDefaultImpl() {
            return IAkSkData.Stub.AkSkDataProxy.defaultImpl;
        }

        /**
         * setDefaultImpl
         *
         * @param impl impl
         * @return true if the default implementation was set
         */
        public static boolean setDefaultImpl(IAkSkData impl) {
            // Throws on any call made after a default is already stored, so the first registration
            // stays in force.
            if (IAkSkData.Stub.AkSkDataProxy.defaultImpl != null) {
                throw new IllegalStateException("setDefaultImpl() called twice");
            }
            // Null is not stored and yields false.
            if (impl != null) {
                IAkSkData.Stub.AkSkDataProxy.defaultImpl = impl;
                return true;
            }
            return false;
        }
    }

    /**
     * Default
     */
    class Default implements IAkSkData {

        @Override
        public IBinder asBinder() {
            return null;
        }

        @Override
        public String queryAkSkData() throws RemoteException {
            // Default has no binder and answers every query with null.
            return null;
        }
    }
}
