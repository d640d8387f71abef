/*
 * Defines a Binder callback that delivers a FormUsage record. Stub handles transaction
 * ON_FORM_USAGE by reading the usage straight after the interface token and calling onFormUsed.
 * Proxy writes the same layout on the sending side, and asInterface chooses between the local
 * object and a Proxy around a remote binder.
 */
package com.huawei.ohos.localability;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import androidx.annotation.Keep;

/**
 * Declare the callback for form usage.
 */
@Keep
public interface IFormUsageCallback extends IInterface {
    /**
     * Handle form usage.
     *
     * @param usage the form usage
     */
    void onFormUsed(FormUsage usage);

    /**
     * Local Stub class - a binder class for implementing an IFormUsageCallback interface.
     */
    @Keep
    abstract class Stub extends Binder implements IFormUsageCallback {
        private static final String DESCRIPTOR = "com.huawei.ohos.localability.IFormUsageCallback";
        /**
         * Code 0 identifies the usage call; Stub and Proxy must agree on it.
         */
        public static final int ON_FORM_USAGE = 0;

        public static IFormUsageCallback asInterface(IBinder obj) {
            if (null == obj) {
                return null;
            }
            // When the binder's local interface for DESCRIPTOR is an IFormUsageCallback, it is
            // used directly; otherwise calls go through a Proxy.
            IInterface iInterface = obj.queryLocalInterface(DESCRIPTOR);
            if (iInterface instanceof IFormUsageCallback) {
                return (IFormUsageCallback) iInterface;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case ON_FORM_USAGE:
                    return stubOnFormUse(data);
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                default:
                    break;
            }
            return super.onTransact(code, data, reply, flags);
        }

        private boolean stubOnFormUse(Parcel data) {
            data.enforceInterface(DESCRIPTOR);
            // The FormUsage is read with no presence flag, matching Proxy, which writes it
            // directly after the token; no reply data is written.
            onFormUsed(FormUsage.CREATOR.createFromParcel(data));
            return true;
        }

        public static class Proxy implements IFormUsageCallback {
            private IBinder remote;

            public Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }

            @Override
            public void onFormUsed(FormUsage usage) {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    usage.writeToParcel(data, 0);
                    remote.transact(ON_FORM_USAGE, data, reply, 0);
                } catch (RemoteException e) {
                    // A failed transaction surfaces as an unchecked SecurityException, since
                    // onFormUsed declares no checked exception.
                    throw new SecurityException("form error");
                } finally {
                    // Both parcels are recycled in finally, so they go back to the pool on success
                    // and failure alike.
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
