/*
 * Defines a Binder IPC contract with a single call, aquireIconData, which passes an optional
 * FaDetailsShuttle and an IFetchIconCallback to the serving side. Stub.asInterface returns the
 * in-process object when one is registered, and otherwise wraps the binder in a Proxy. The Proxy
 * writes a 0/1 presence marker, the details body if present, and then the callback binder.
 * Stub.onTransact reads these in the same order before calling the implementation. The reply
 * carries only the exception header.
 */
package com.huawei.ohos.melnenix.support;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IResource extends IInterface {

    void aquireIconData(FaDetailsShuttle details, IFetchIconCallback callback) throws RemoteException;

    abstract class Stub extends Binder implements IResource {
        private static final String DESCRIPTOR = "com.huawei.ohos.melnenix.support.IResource";
        /**
         * The only transaction code this interface defines. Client and service must use the same
         * value.
         */
        public static final int TRANSACTION_aquireIconData = 1;

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        public static IResource asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface iInterface = binder.queryLocalInterface(DESCRIPTOR);
            if (iInterface instanceof IResource iResource) {
                return iResource;
            }
            return new Proxy(binder);
        }

        public static IResource getDefaultImpl() {
            return Proxy.sDefaultImpl;
        }

        /**
         * Set-once fallback: null returns false without storing, and any call after a value is
         * stored throws IllegalStateException.
         */
        public static boolean setDefaultImpl(IResource iResource) {
            if (Proxy.sDefaultImpl == null) {
                if (iResource != null) {
                    Proxy.sDefaultImpl = iResource;
                    return true;
                }
                return false;
            } else {
                throw new IllegalStateException("setDefaultImpl() called twice");
            }
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flag) throws RemoteException {
            // Reads the presence marker first. A 0 passes null details, otherwise the object body
            // is read. The callback binder is read next, converted through
            // IFetchIconCallback.Stub.asInterface.
            if (code == TRANSACTION_aquireIconData) {
                data.enforceInterface(DESCRIPTOR);
                this.aquireIconData(data.readInt() != 0 ? FaDetailsShuttle.CREATOR.createFromParcel(data) : null,
                        IFetchIconCallback.Stub.asInterface(data.readStrongBinder()));
                reply.writeNoException();
                return true;
            } else if (code == INTERFACE_TRANSACTION) {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            return super.onTransact(code, data, reply, flag);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        public static class Proxy implements IResource {
            public static IResource sDefaultImpl;
            private IBinder mRemote;

            public Proxy(IBinder iBinder) {
                this.mRemote = iBinder;
            }

            @Override
            public void aquireIconData(FaDetailsShuttle details, IFetchIconCallback callback) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if (details != null) {
                        data.writeInt(1);
                        details.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    // If transact returns false and a default has been installed, the call is
                    // rerouted to that default. Otherwise readException rethrows any exception the
                    // service recorded.
                    if (!this.mRemote.transact(TRANSACTION_aquireIconData, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().aquireIconData(details, callback);
                    } else {
                        reply.readException();
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public IBinder asBinder() {
                return this.mRemote;
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }
        }
    }

    /**
     * A no-op implementation whose asBinder is null, usable as the fallback given to
     * setDefaultImpl.
     */
    class Default implements IResource {
        @Override
        public IBinder asBinder() {
            return null;
        }

        @Override
        public void aquireIconData(FaDetailsShuttle details, IFetchIconCallback callback) throws RemoteException {}
    }
}
