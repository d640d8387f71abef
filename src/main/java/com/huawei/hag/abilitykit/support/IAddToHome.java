/*
 * Defines a Binder interface that delivers an add-to-home result for display: a service name, an
 * int success flag, an error or result code string and a message. Stub.asInterface turns a
 * received IBinder into either the in-process Stub or an AddToHomeProxy, which packs the four
 * values into a Parcel and sends transaction 1 without waiting for a return value beyond a
 * possible exception. Stub.onTransact on the other side reads the values back in the same order
 * and passes them to the subclass's updateUi. When the remote side does not handle the code, the
 * proxy hands the call to a static default implementation if one has been set.
 */
package com.huawei.hag.abilitykit.support;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 *  AIDL接口定义
 */
public interface IAddToHome extends IInterface {
    /**
     * updates ui with the add-to-home result
     *
     * @param serviceName service name
     * @param isSuccess success or not
     * @param errorCode errorCode or resultCode
     * @param msg message
     * @throws RemoteException if the remote invokes exception
     */
    void updateUi(String serviceName, int isSuccess, String errorCode, String msg) throws RemoteException;

    /**
     * stub
     */
    abstract class Stub extends Binder implements IAddToHome {

        /**
         * Both proxy and stub stamp and check requests with this token; changing it on one side
         * only makes every call fail enforceInterface.
         */
        private static final String DESCRIPTOR = "com.huawei.hag.abilitykit.support.IAddToHome";
        /**
         * updateUi
         */
        public static final int TRANSACTION_updateUi = 1;

        /**
         * stub
         */
        public Stub() {
            // Makes this object discoverable through queryLocalInterface, so same-process callers
            // get it directly and skip parcel marshalling.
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
         * @return iAddToHome
         */
        public static IAddToHome asInterface(IBinder binder) {
            // Null input gives null output, never a proxy.
            if (binder == null) {
                return null;
            }
            // Only a Stub living in this process is returned here; any other binder is wrapped in
            // a proxy below.
            IInterface iInterface = binder.queryLocalInterface(DESCRIPTOR);
            if (((iInterface != null) && (iInterface instanceof IAddToHome))) {
                return ((IAddToHome) iInterface);
            }
            return new IAddToHome.Stub.AddToHomeProxy(binder);
        }

        /**
         * addToHome
         */
        public static class AddToHomeProxy implements IAddToHome {
            /**
             * defaultImpl
             */
            public static IAddToHome defaultImpl;
            /**
             * Binder the proxy sends every request through; asBinder returns it, so updateUi
             * transacts on exactly this object.
             */
            public IBinder binder;

            /**
             * addToHome
             *
             * @param binder binder
             */
            public AddToHomeProxy(IBinder binder) {
                this.binder = binder;
            }

            @Override
            public IBinder asBinder() {
                return binder;
            }

            /**
             * 添加
             *
             * @param serviceName serviceName
             * @param isSuccess isSuccess
             * @param errorCode errorCode
             * @param msg msg
             * @throws RemoteException remoteException
             */
            @Override
            public void updateUi(String serviceName, int isSuccess, String errorCode, String msg) throws RemoteException {
                android.os.Parcel data = android.os.Parcel.obtain();
                android.os.Parcel reply = android.os.Parcel.obtain();
                try {
                    // Fields are written as token, string, int, string, string; onTransact reads
                    // them in this exact sequence, so adding or reordering a parameter must change
                    // both places together.
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(serviceName);
                    data.writeInt(isSuccess);
                    data.writeString(errorCode);
                    data.writeString(msg);
                    // A false status means the remote binder did not recognise the code; with no
                    // default set, the code goes on to readException with an empty reply.
                    boolean status = this.asBinder().transact(Stub.TRANSACTION_updateUi, data, reply, 0);
                    if (!status && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().updateUi(serviceName, isSuccess, errorCode, msg);
                        return;
                    }
                    // Turns an exception recorded by the remote onTransact into one thrown here;
                    // nothing else is read because updateUi returns void.
                    reply.readException();
                } finally {
                    // Runs after the early return too, so both pooled parcels are always released
                    // and must not be used later.
                    reply.recycle();
                    data.recycle();
                }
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
         * @throws RemoteException remoteException
         */
        @Override
        public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags)
                throws android.os.RemoteException {
            String descriptor = DESCRIPTOR;
            boolean enableDebug = false;
            switch (code) {
                // Standard descriptor query: the reply is just the descriptor string.
                case INTERFACE_TRANSACTION:
                    reply.writeString(descriptor);
                    enableDebug = true;
                    break;
                case TRANSACTION_updateUi:
                    // Rejects a request whose token differs from this descriptor before its
                    // arguments are read.
                    data.enforceInterface(descriptor);
                    String serviceName = data.readString();
                    int isSuccess = data.readInt();
                    String errorCode = data.readString();
                    String msg = data.readString();
                    // The subclass implementation runs on a binder thread of this process, not on
                    // the caller's thread.
                    this.updateUi(serviceName, isSuccess, errorCode, msg);
                    reply.writeNoException();
                    enableDebug = true;
                    break;
                default:
                    break;
            }
            // True tells the caller's transact the code was handled; other codes fall to
            // Binder.onTransact, which gives false for codes it does not know.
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
        public static IAddToHome getDefaultImpl() {
            return IAddToHome.Stub.AddToHomeProxy.defaultImpl;
        }

        /**
         * setDefaultImpl
         *
         * @param impl impl
         * @return true if the default implementation was set
         */
        public static boolean setDefaultImpl(IAddToHome impl) {
            // Only one default may ever be registered through this method; a second call throws
            // even when the first default is still wanted.
            if (IAddToHome.Stub.AddToHomeProxy.defaultImpl != null) {
                throw new IllegalStateException("setDefaultImpl() called twice");
            }
            // A null argument is not stored and returns false.
            if (impl != null) {
                IAddToHome.Stub.AddToHomeProxy.defaultImpl = impl;
                return true;
            }
            return false;
        }
    }

    /**
     * Default
     */
    class Default implements IAddToHome {

        @Override
        public IBinder asBinder() {
            // Default is not backed by a binder, and its updateUi ignores all four arguments.
            return null;
        }

        @Override
        public void updateUi(String serviceName, int isSuccess, String errorCode, String msg) throws RemoteException {
        }
    }
}
