/*
 * Reports the progress and outcome of an on-demand install back to whoever started it, across
 * Binder. The installer holds a Proxy and calls onDownloadProgress and onResult. Each call parcels
 * its ints, transacts synchronously under its own code and waits for the reply. The Stub checks
 * the token, reads the ints back in the order they were written and calls the local
 * implementation. The interface itself enforces no order between the two calls.
 */
package com.huawei.ohos.melnenix.support;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Callback of IFreeInstall.freeInstall.
 */
public interface IFreeInstallCallback extends IInterface {
    /**
     * Progress of the download, in bytes.
     */
    void onDownloadProgress(int totalSize, int downloadedSize) throws RemoteException;

    /**
     * Final result of the install; 0 is success.
     */
    void onResult(int resultCode) throws RemoteException;

    abstract class Stub extends Binder implements IFreeInstallCallback {
        /**
         * Written by every proxy call as the interface token and checked by the stub with
         * enforceInterface; both sides must carry the same string.
         */
        private static final String DESCRIPTOR = "com.huawei.ohos.melnenix.support.IFreeInstallCallback";
        /**
         * Proxy and stub must use the same codes: renumbering one breaks callers built against the
         * old table.
         */
        public static final int TRANSACTION_onDownloadProgress = FIRST_CALL_TRANSACTION + 0;
        public static final int TRANSACTION_onResult = FIRST_CALL_TRANSACTION + 1;

        public Stub() {
            // Registers DESCRIPTOR, so asInterface in the same process returns this Stub and its
            // calls skip parceling.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Returns null for a null binder. In the same process queryLocalInterface yields the Stub
         * itself and calls skip parceling; otherwise a Proxy wraps the binder.
         */
        public static IFreeInstallCallback asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface iInterface = binder.queryLocalInterface(DESCRIPTOR);
            if (iInterface instanceof IFreeInstallCallback local) {
                return local;
            }
            return new Proxy(binder);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flag) throws RemoteException {
            // Each case reads its arguments in exactly the order and encoding that the matching
            // Proxy method writes them.
            switch (code) {
                case TRANSACTION_onDownloadProgress: {
                    // A mismatched token throws SecurityException before either size is read.
                    data.enforceInterface(DESCRIPTOR);
                    // Total is read before downloaded, matching the Proxy. Swapping one side would
                    // swap the values: 1000 total and 250 downloaded would arrive as 250 total and
                    // 1000 downloaded.
                    int totalSize = data.readInt();
                    int downloadedSize = data.readInt();
                    this.onDownloadProgress(totalSize, downloadedSize);
                    // Written only after the implementation returns, so the installer's thread
                    // waits for every progress report to be handled.
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onResult: {
                    data.enforceInterface(DESCRIPTOR);
                    // Any int is passed through unchanged; the interface gives meaning only to 0.
                    int resultCode = data.readInt();
                    this.onResult(resultCode);
                    reply.writeNoException();
                    return true;
                }
                case INTERFACE_TRANSACTION:
                    // Answers the framework's descriptor query so a peer can identify the
                    // interface.
                    reply.writeString(DESCRIPTOR);
                    return true;
                default:
                    // Unknown codes go to Binder, which returns false for codes it does not
                    // handle.
                    return super.onTransact(code, data, reply, flag);
            }
        }

        public static class Proxy implements IFreeInstallCallback {
            private final IBinder mRemote;

            public Proxy(IBinder iBinder) {
                this.mRemote = iBinder;
            }

            @Override
            public IBinder asBinder() {
                return this.mRemote;
            }

            @Override
            public void onDownloadProgress(int totalSize, int downloadedSize) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Both sizes are ints, so a byte count above Integer.MAX_VALUE cannot be sent
                    // through this call.
                    data.writeInt(totalSize);
                    data.writeInt(downloadedSize);
                    // Two-way call, so a slow onDownloadProgress on the receiving side holds up
                    // this thread until it returns.
                    this.mRemote.transact(TRANSACTION_onDownloadProgress, data, reply, 0);
                    reply.readException();
                } finally {
                    // Runs even when transact throws, so both pooled parcels are always released.
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onResult(int resultCode) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(resultCode);
                    this.mRemote.transact(TRANSACTION_onResult, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
