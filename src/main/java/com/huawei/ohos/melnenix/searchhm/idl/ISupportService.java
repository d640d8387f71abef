/*
 * Declares a single remote query, isHapInstalled, and the client-side proxy that sends it over
 * Binder. The proxy sends the two names, waits for the reply and reads the boolean answer encoded
 * as an int; when the remote side does not handle the code, a static defaultImpl answers instead
 * if one is set.
 */
package com.huawei.ohos.melnenix.searchhm.idl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * The support service.
 */
public interface ISupportService extends IInterface {
    /**
     * Returns the remote side's boolean answer for the pair bundleName, hapName.
     */
    abstract boolean isHapInstalled(String bundleName, String hapName) throws RemoteException;

    abstract static class SupportServiceStub extends Binder implements ISupportService {
        public SupportServiceStub() {
        }

        /**
         * 客户端通过此方法得到定义了某个接口名称的对象
         */
        public static ISupportService asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            // Must match the literal the proxy writes as its token.
            String descriptor = "com.huawei.ohos.melnenix.searchhm.idl.ISupportService";
            IInterface object = binder.queryLocalInterface(descriptor);
            if (object != null && object instanceof ISupportService) {
                return (ISupportService) object;
            }
            return new SupportServiceProxy(binder);
        }

        public static class SupportServiceProxy implements ISupportService {
            // The Default implement of ISupportService.
            public static ISupportService defaultImpl;
            public IBinder binder;

            /**
             * Keeps the binder that each call is sent through.
             */
            public SupportServiceProxy(IBinder binder) {
                this.binder = binder;
            }

            @Override
            public IBinder asBinder() {
                return binder;
            }

            @Override
            public boolean isHapInstalled(String bundleName, String hapName) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                // Same descriptor as in asInterface, written first into the request.
                final String descriptor = "com.huawei.ohos.melnenix.searchhm.idl.ISupportService";
                // Returned as false only if readInt is never reached without an exception; if
                // readException throws, the exception leaves the method instead.
                boolean haveHap = false;
                try {
                    data.writeInterfaceToken(descriptor);
                    data.writeString(bundleName);
                    data.writeString(hapName);
                    // On the fallback path the default's answer is returned directly, and finally
                    // still recycles both parcels.
                    if (!binder.transact(TRANSACTION_isHapInstalled, data, reply, 0) && getDefaultImpl() != null) {
                        return getDefaultImpl().isHapInstalled(bundleName, hapName);
                    } else {
                        reply.readException();
                        // The no-exception marker comes before the value in the reply, so
                        // readException must run first; any non-zero int counts as true.
                        haveHap = reply.readInt() != 0;
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return haveHap;
            }
        }

        public static ISupportService getDefaultImpl() {
            return SupportServiceProxy.defaultImpl;
        }

        /**
         * Code used by the proxy; the service must use the same number for this call.
         */
        static final int TRANSACTION_isHapInstalled = (IBinder.FIRST_CALL_TRANSACTION + 0);
    }
}
