/*
 * Gives the icon callback a Binder identity with no calls of its own. A Stub can be created,
 * passed as a strong binder and turned back into an interface with asInterface, but its onTransact
 * only answers the descriptor query. A Proxy therefore only holds the remote binder and returns it
 * from asBinder.
 */
package com.huawei.ohos.melnenix.support;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Callback handed to IResource.aquireIconData. No caller in the app reads an answer from it, so it
 * declares no call of its own.
 */
public interface IFetchIconCallback extends IInterface {
    abstract class Stub extends Binder implements IFetchIconCallback {
        /**
         * Written by every proxy call as the interface token and checked by the stub with
         * enforceInterface; both sides must carry the same string.
         */
        private static final String DESCRIPTOR = "com.huawei.ohos.melnenix.support.IFetchIconCallback";

        public Stub() {
            // Registers DESCRIPTOR, so asInterface in the same process returns this Stub rather
            // than wrapping it in a Proxy.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Returns null for a null binder. In the same process queryLocalInterface yields the Stub
         * itself and calls skip parceling; otherwise a Proxy wraps the binder.
         */
        public static IFetchIconCallback asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface iInterface = binder.queryLocalInterface(DESCRIPTOR);
            if (iInterface instanceof IFetchIconCallback local) {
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
                // The only code handled here; it replies with DESCRIPTOR so a peer can identify
                // the interface.
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                default:
                    // Every other code goes to Binder, which returns false for codes it does not
                    // handle.
                    return super.onTransact(code, data, reply, flag);
            }
        }

        public static class Proxy implements IFetchIconCallback {
            /**
             * Nothing is ever transacted through this binder, since the Proxy declares no call.
             */
            private final IBinder mRemote;

            public Proxy(IBinder iBinder) {
                this.mRemote = iBinder;
            }

            @Override
            public IBinder asBinder() {
                return this.mRemote;
            }
        }
    }
}
