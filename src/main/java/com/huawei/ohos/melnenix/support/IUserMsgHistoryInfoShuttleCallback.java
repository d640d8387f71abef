/*
 * Carries a list of history records and an int result back to the process that asked for them, as
 * the counterpart of getUserHistoryResponse. Stub receives a transaction, checks the token, reads
 * the list then the int, and calls onResult. Proxy writes the same two values in the same order
 * and waits for the reply. Its default fallback follows the same rules as in
 * IUserMsgHistoryInfoShuttle but is stored separately.
 */
package com.huawei.ohos.melnenix.support;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;

public interface IUserMsgHistoryInfoShuttleCallback extends IInterface {

    void onResult(List<UserMsgHistoryInfoShuttle> userMsgHistoryInfoShuttles, int retValue) throws RemoteException;

    abstract class Stub extends Binder implements IUserMsgHistoryInfoShuttleCallback {
        /**
         * Checked by enforceInterface on each onResult transaction, so Proxy and Stub must hold
         * exactly the same string.
         */
        private static final String DESCRIPTOR = "com.huawei.ohos.melnenix.support.IUserMsgHistoryInfoShuttleCallback";

        /**
         * Code 1 only has to be unique within this interface, because each binder dispatches its
         * own codes.
         */
        public static final int TRANSACTION_onResult = 1;

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * A null binder gives null. A callback in the same process is returned as it is. Any other
         * binder gets a Proxy, which is how the service side reaches the client's callback.
         */
        public static IUserMsgHistoryInfoShuttleCallback asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin != null && iin instanceof IUserMsgHistoryInfoShuttleCallback) {
                return (IUserMsgHistoryInfoShuttleCallback) iin;
            }
            return new Proxy(obj);
        }

        public static IUserMsgHistoryInfoShuttleCallback getDefaultImpl() {
            return Stub.Proxy.sDefaultImpl;
        }

        /**
         * Stores the first non-null impl and returns true. A null impl while none is set returns
         * false. Any call after one is set throws.
         */
        public static boolean setDefaultImpl(IUserMsgHistoryInfoShuttleCallback impl) {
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
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_onResult:
                    data.enforceInterface(DESCRIPTOR);
                    // The list is read before the int because Proxy writes them in that order.
                    // Swapping either side would misread the reply.
                    List<UserMsgHistoryInfoShuttle> _arg0 = data.createTypedArrayList(UserMsgHistoryInfoShuttle.CREATOR);
                    int _arg1 = data.readInt();
                    this.onResult(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        public static class Proxy implements IUserMsgHistoryInfoShuttleCallback {
            /**
             * Separate from the fallback of IUserMsgHistoryInfoShuttle. It is used only when
             * transact returns false.
             */
            public static IUserMsgHistoryInfoShuttleCallback sDefaultImpl;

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
            public void onResult(List<UserMsgHistoryInfoShuttle> userMsgHistoryInfoShuttles, int retValue)
                    throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeTypedList(userMsgHistoryInfoShuttles);
                    _data.writeInt(retValue);
                    // Flags 0 make the caller block until the receiving side's onResult has
                    // returned and written its reply.
                    boolean _status = this.mRemote.transact(Stub.TRANSACTION_onResult, _data, _reply, 0);
                    if (!_status && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().onResult(userMsgHistoryInfoShuttles, retValue);
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }

    /**
     * An onResult that does nothing and a null binder, usable as the fallback for setDefaultImpl.
     */
    class Default implements IUserMsgHistoryInfoShuttleCallback {
        @Override
        public IBinder asBinder() {
            return null;
        }

        @Override
        public void onResult(List<UserMsgHistoryInfoShuttle> userMsgHistoryInfoShuttles, int retValue)
                throws RemoteException {
        }
    }
}
