/*
 * Defines a binder interface with its Stub and Proxy for three jobs: listing the devices an
 * ability can run on, opening an ability on a chosen device, and asking whether a bundle supports
 * on-demand install. A client gets an IDeviceItems from a binder through Stub.asInterface. Each
 * Proxy call writes the token and its arguments, transacts synchronously and rethrows any
 * exception from the reply. Stub.onTransact checks the token, reads the arguments in the same
 * order and calls the subclass. The two query methods return nothing directly; their answer goes
 * to the callback binder sent with the call.
 */
package com.huawei.ohos.melnenix.support;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Device list of the run-on-another-device dialog (DeviceServiceAbility).
 */
public interface IDeviceItems extends IInterface {
    /**
     * Looks up the devices on which the ability can run and answers through the callback.
     */
    void queryDeviceItem(String abilityName, String moduleName, String packageName, IDeviceDetailCallback callback) throws RemoteException;

    /**
     * Opens the ability on the given device; an empty device id means this device.
     */
    void jumpFaByDeviceId(String deviceId, String packageName, String moduleName, String abilityName) throws RemoteException;

    /**
     * Tells through the callback whether the bundle can be installed on demand.
     */
    void isSupportFreeInstall(String packageName, IDeviceFreeInstallCallback callback) throws RemoteException;

    /**
     * Serving end; a subclass implements the three methods, and onTransact calls them for remote
     * callers.
     */
    abstract class Stub extends Binder implements IDeviceItems {
        /**
         * Written by every proxy call as the interface token and checked by the stub with
         * enforceInterface; both sides must carry the same string.
         */
        private static final String DESCRIPTOR = "com.huawei.ohos.melnenix.support.IDeviceItems";
        /**
         * Proxy and stub must use the same codes: renumbering one breaks callers built against the
         * old table.
         */
        public static final int TRANSACTION_queryDeviceItem = FIRST_CALL_TRANSACTION + 0;
        /**
         * Codes run on from FIRST_CALL_TRANSACTION, which is 1, so queryDeviceItem is 1,
         * jumpFaByDeviceId is 2 and isSupportFreeInstall is 3.
         */
        public static final int TRANSACTION_jumpFaByDeviceId = FIRST_CALL_TRANSACTION + 1;
        public static final int TRANSACTION_isSupportFreeInstall = FIRST_CALL_TRANSACTION + 2;

        public Stub() {
            // Registers this object under DESCRIPTOR, so asInterface in the same process returns
            // it instead of a Proxy.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Returns null for a null binder. In the same process queryLocalInterface yields the Stub
         * itself and calls skip parceling; otherwise a Proxy wraps the binder.
         */
        public static IDeviceItems asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface iInterface = binder.queryLocalInterface(DESCRIPTOR);
            if (iInterface instanceof IDeviceItems local) {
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
                case TRANSACTION_queryDeviceItem: {
                    data.enforceInterface(DESCRIPTOR);
                    String abilityName = data.readString();
                    String moduleName = data.readString();
                    String packageName = data.readString();
                    // The Proxy writes a null binder for a null callback. It reads back as null
                    // and asInterface passes null on, so the implementation must allow a null
                    // callback.
                    IDeviceDetailCallback callback = IDeviceDetailCallback.Stub.asInterface(data.readStrongBinder());
                    this.queryDeviceItem(abilityName, moduleName, packageName, callback);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_jumpFaByDeviceId: {
                    data.enforceInterface(DESCRIPTOR);
                    // The order here is deviceId, packageName, moduleName, abilityName, which
                    // reverses queryDeviceItem's name order. It must stay in step with the Proxy's
                    // writes, or the fields arrive swapped without any error.
                    String deviceId = data.readString();
                    String packageName = data.readString();
                    String moduleName = data.readString();
                    String abilityName = data.readString();
                    this.jumpFaByDeviceId(deviceId, packageName, moduleName, abilityName);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_isSupportFreeInstall: {
                    data.enforceInterface(DESCRIPTOR);
                    String packageName = data.readString();
                    // As with queryDeviceItem, a null callback arrives as null.
                    IDeviceFreeInstallCallback callback = IDeviceFreeInstallCallback.Stub.asInterface(data.readStrongBinder());
                    this.isSupportFreeInstall(packageName, callback);
                    reply.writeNoException();
                    return true;
                }
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                default:
                    // Other codes go to Binder.onTransact, which answers system codes and returns
                    // false for unknown ones.
                    return super.onTransact(code, data, reply, flag);
            }
        }

        public static class Proxy implements IDeviceItems {
            private final IBinder mRemote;

            public Proxy(IBinder iBinder) {
                this.mRemote = iBinder;
            }

            @Override
            public IBinder asBinder() {
                return this.mRemote;
            }

            @Override
            public void queryDeviceItem(String abilityName, String moduleName, String packageName, IDeviceDetailCallback callback) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(abilityName);
                    data.writeString(moduleName);
                    data.writeString(packageName);
                    // Sends the callback's binder, not the object, so the receiver talks back
                    // through a Proxy of IDeviceDetailCallback; a null callback is sent as a null
                    // binder.
                    data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    // Synchronous call (flags 0): the thread blocks until the serving side's
                    // queryDeviceItem returns. The device list is not in the reply, only in what
                    // the callback receives.
                    this.mRemote.transact(TRANSACTION_queryDeviceItem, data, reply, 0);
                    // Rethrows any exception the serving side wrote into the reply, so a failure
                    // there surfaces here as that exception.
                    reply.readException();
                } finally {
                    // Recycling in finally returns both parcels to the pool even when transact or
                    // readException throws.
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void jumpFaByDeviceId(String deviceId, String packageName, String moduleName, String abilityName) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Written in the order onTransact reads them; swapping packageName and
                    // abilityName here would still compile, since all four are Strings.
                    data.writeString(deviceId);
                    data.writeString(packageName);
                    data.writeString(moduleName);
                    data.writeString(abilityName);
                    this.mRemote.transact(TRANSACTION_jumpFaByDeviceId, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void isSupportFreeInstall(String packageName, IDeviceFreeInstallCallback callback) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(packageName);
                    // A null callback goes out as a null binder and reaches the implementation as
                    // null.
                    data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    this.mRemote.transact(TRANSACTION_isSupportFreeInstall, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
