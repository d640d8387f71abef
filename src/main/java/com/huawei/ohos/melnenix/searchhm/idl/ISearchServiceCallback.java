/*
 * Defines the callback through which results come back: onResult carries an int code and two
 * strings. A client subclasses CallbackStub and passes it to an ISearchService call. Whoever holds
 * that binder can wrap it with asInterface into a CallbackProxy; calling onResult on the proxy
 * marshals the three values, and CallbackStub.onTransact unpacks them and runs the client's
 * onResult.
 */
package com.huawei.ohos.melnenix.searchhm.idl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * search service call back
 */
public interface ISearchServiceCallback extends IInterface {

    /**
     * on query result
     *
     * @param errorCode result code
     * @param errorMsg  result error message
     * @param result    result data
     * @throws RemoteException search service exception
     */
    public abstract void onResult(int errorCode, String errorMsg, String result) throws RemoteException;

    /**
     * callback stub
     */
    abstract static class CallbackStub extends Binder implements ISearchServiceCallback {
        /**
         * Token written first by CallbackProxy and checked by onTransact; it is also the key under
         * which the constructor registers the local object.
         */
        private static final String DESCRIPTOR = "com.huawei.ohos.melnenix.searchhm.idl.ISearchServiceCallback";

        /**
         * The only call code apart from the framework's INTERFACE_TRANSACTION, which onTransact
         * also answers.
         */
        public static final int TRANSACTION_onResult = (Binder.FIRST_CALL_TRANSACTION + 0);

        /**
         * callback stub
         */
        public CallbackStub() {
            // Registers this object so that asInterface, given this Binder in the same process,
            // returns it directly without marshalling.
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Returns null for a null binder, the local callback when one is registered under
         * DESCRIPTOR, and a CallbackProxy otherwise.
         */
        public static ISearchServiceCallback asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface object = binder.queryLocalInterface(DESCRIPTOR);
            if (object != null && object instanceof ISearchServiceCallback) {
                return (ISearchServiceCallback) object;
            }
            return new CallbackProxy(binder);
        }

        /**
         * CallbackProxy
         */
        public static class CallbackProxy implements ISearchServiceCallback {
            // The Default implement of ISearchServiceCallback.
            public static ISearchServiceCallback defaultImpl;
            public IBinder binder;

            public CallbackProxy(IBinder binder) {
                this.binder = binder;
            }

            @Override
            public IBinder asBinder() {
                return binder;
            }

            @Override
            public void onResult(int errorCode, String errorMsg, String result) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    // Wire order is token, errorCode, errorMsg, result; onTransact reads them back
                    // in that order.
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(errorCode);
                    data.writeString(errorMsg);
                    data.writeString(result);
                    // A blocking call. If the receiver did not handle the code and a default is
                    // set, the default gets the same three values and the reply is not read.
                    if (!binder.transact(TRANSACTION_onResult, data, reply, 0) && getDefaultImpl() != null) {
                        getDefaultImpl().onResult(errorCode, errorMsg, result);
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
         * set default implement
         *
         * @param impl impl
         * @return boolean
         */
        public static boolean setDefaultImpl(ISearchServiceCallback impl) {
            // Unlike IMelneNixService.Stub.setDefaultImpl, a second call does not throw: it
            // returns false and keeps the first value. A null impl also returns false.
            if (CallbackProxy.defaultImpl == null && impl != null) {
                CallbackProxy.defaultImpl = impl;

                return true;
            }

            return false;
        }

        /**
         * get default implement
         *
         * @return ISearchServiceCallback
         */
        public static ISearchServiceCallback getDefaultImpl() {
            return CallbackProxy.defaultImpl;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case TRANSACTION_onResult:
                    // Rejects a request whose token is not DESCRIPTOR before any field is read.
                    data.enforceInterface(DESCRIPTOR);

                    // Both later fields are strings, so reading them in a different order from the
                    // proxy would silently swap the message and the data.
                    int errorCode = data.readInt();
                    String errorMsg = data.readString();
                    String result = data.readString();
                    // Runs the subclass's onResult; if it throws, the no-exception marker is not
                    // written and the exception leaves onTransact.
                    onResult(errorCode, errorMsg, result);
                    reply.writeNoException();
                    return true;

                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
            }

            // Other codes go to Binder.onTransact, which returns false for codes it does not know.
            return super.onTransact(code, data, reply, flags);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
