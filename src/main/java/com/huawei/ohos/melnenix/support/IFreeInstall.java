/*
 * Asks a remote service to install a module on demand and hands it a callback for the answer. A
 * Proxy's freeInstall writes the flag, the three names and the callback binder in that order, then
 * waits on a two-way transaction. The Stub checks the token, reads the values back in the same
 * order, turns the binder into an IFreeInstallCallback and calls the local freeInstall. Since
 * freeInstall returns nothing, progress and result come back only through that callback.
 */
package com.huawei.ohos.melnenix.support;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * On-demand install of a service (FreeInstallServiceAbility).
 */
public interface IFreeInstall extends IInterface {
    /**
     * Installs the module of the bundle on demand and answers through the callback.
     */
    void freeInstall(int installFlag, String bundleName, String moduleName, String abilityName, IFreeInstallCallback callback) throws RemoteException;

    abstract class Stub extends Binder implements IFreeInstall {
        /**
         * Written by every proxy call as the interface token and checked by the stub with
         * enforceInterface; both sides must carry the same string.
         */
        private static final String DESCRIPTOR = "com.huawei.ohos.melnenix.support.IFreeInstall";
        /**
         * Proxy and stub must use the same codes: renumbering one breaks callers built against the
         * old table.
         */
        public static final int TRANSACTION_freeInstall = FIRST_CALL_TRANSACTION + 0;

        public Stub() {
            // Registers DESCRIPTOR, so asInterface in the same process returns this Stub rather
            // than a Proxy.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Returns null for a null binder. In the same process queryLocalInterface yields the Stub
         * itself and calls skip parceling; otherwise a Proxy wraps the binder.
         */
        public static IFreeInstall asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface iInterface = binder.queryLocalInterface(DESCRIPTOR);
            if (iInterface instanceof IFreeInstall local) {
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
                case TRANSACTION_freeInstall: {
                    // A mismatched token throws SecurityException before any argument is read or
                    // any install is started.
                    data.enforceInterface(DESCRIPTOR);
                    int installFlag = data.readInt();
                    // readString gives null for a name written as null, so an absent name reaches
                    // the implementation as null.
                    String bundleName = data.readString();
                    String moduleName = data.readString();
                    String abilityName = data.readString();
                    // A null callback from the sender arrives as a null binder and asInterface
                    // makes it null. In the same process this yields the caller's own callback
                    // object; otherwise it yields a Proxy that calls back across Binder.
                    IFreeInstallCallback callback = IFreeInstallCallback.Stub.asInterface(data.readStrongBinder());
                    this.freeInstall(installFlag, bundleName, moduleName, abilityName, callback);
                    // Written after freeInstall returns, so the sender stays blocked until the
                    // implementation hands back control.
                    reply.writeNoException();
                    return true;
                }
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                default:
                    // Unknown codes go to Binder, which returns false for codes it does not
                    // handle.
                    return super.onTransact(code, data, reply, flag);
            }
        }

        public static class Proxy implements IFreeInstall {
            private final IBinder mRemote;

            public Proxy(IBinder iBinder) {
                this.mRemote = iBinder;
            }

            @Override
            public IBinder asBinder() {
                return this.mRemote;
            }

            @Override
            public void freeInstall(int installFlag, String bundleName, String moduleName, String abilityName, IFreeInstallCallback callback) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // The order of these writes is the wire format: any added or reordered
                    // argument must be mirrored in the Stub's case.
                    data.writeInt(installFlag);
                    data.writeString(bundleName);
                    data.writeString(moduleName);
                    data.writeString(abilityName);
                    // A null callback is sent as a null binder instead of failing here.
                    data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    // Flag 0 makes this a two-way call; the thread blocks until the Stub writes
                    // its reply.
                    this.mRemote.transact(TRANSACTION_freeInstall, data, reply, 0);
                    reply.readException();
                } finally {
                    // Runs even when transact throws, so both pooled parcels are always released.
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
