/*
 * Defines a binder interface with five calls: three that return recommendation strings, one that
 * sends a feedback string, and one that passes an on/off switch. Default answers every call with
 * null, false or nothing. On the receiving side, Stub.onTransact checks the interface token, picks
 * a method by transaction code, and writes a no-exception header followed by the result into the
 * reply. On the sending side, each Proxy method writes the token and its arguments, transacts with
 * the matching code, and reads the header and then the result. If the transaction returns false,
 * Proxy falls back to one process-wide default implementation.
 */
package com.huawei.ohos.suggestion.reclib;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder interface: Stub serves calls where it lives, and Proxy forwards them through a remote
 * binder.
 */
public interface IRequestRecFa extends IInterface {

    /**
     * On the wire the result travels as an int, 1 for true and 0 for false.
     */
    boolean collectFeedback(String collectRecFaFeedBackReq) throws RemoteException;

    String getDistributedFa() throws RemoteException;

    String getRecFa() throws RemoteException;

    /**
     * The count is written as one int after the interface token.
     */
    String getRecFaWithNum(int count) throws RemoteException;

    /**
     * The flag is sent as an int, 1 for true and 0 for false. The receiving side treats any
     * nonzero value as true.
     */
    void notifyFaCenterSwitch(boolean switchStatus) throws RemoteException;

    /**
     * Every call returns null, false or nothing, and asBinder returns null, so this object has no
     * binder to transact with.
     */
    class Default implements IRequestRecFa {
        @Override // com.huawei.ohos.suggestion.reclib.IRequestRecFa
        public String getRecFa() throws RemoteException {
            return null;
        }

        @Override // com.huawei.ohos.suggestion.reclib.IRequestRecFa
        public String getRecFaWithNum(int count) throws RemoteException {
            return null;
        }

        @Override // com.huawei.ohos.suggestion.reclib.IRequestRecFa
        public String getDistributedFa() throws RemoteException {
            return null;
        }

        @Override // com.huawei.ohos.suggestion.reclib.IRequestRecFa
        public void notifyFaCenterSwitch(boolean switchStatus) throws RemoteException {
        }

        @Override // com.huawei.ohos.suggestion.reclib.IRequestRecFa
        public boolean collectFeedback(String collectRecFaFeedBackReq) throws RemoteException {
            return false;
        }

        @Override // android.os.IInterface
        public IBinder asBinder() {
            return null;
        }
    }

    abstract class Stub extends Binder implements IRequestRecFa {
        /**
         * Written first into every request as the interface token and checked by enforceInterface
         * before dispatch, so both sides must use the same string.
         */
        private static final String DESCRIPTOR = "com.huawei.ohos.suggestion.reclib.IRequestRecFa";
        /**
         * These codes are the wire contract with Proxy and the peer.
         */
        public static final int TRANSACTION_collectFeedback = 5;
        public static final int TRANSACTION_getDistributedFa = 3;
        public static final int TRANSACTION_getRecFa = 1;
        public static final int TRANSACTION_getRecFaWithNum = 2;
        public static final int TRANSACTION_notifyFaCenterSwitch = 4;

        /**
         * Registering under DESCRIPTOR lets queryLocalInterface in the same process find this
         * object.
         */
        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * A binder from the same process yields the local Stub directly, with no parceling.
         * Anything else is wrapped in a Proxy.
         */
        public static IRequestRecFa asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            // A local object registered under the descriptor that does not implement this
            // interface is also wrapped in a Proxy.
            if (iin == null || !(iin instanceof IRequestRecFa)) {
                return new Proxy(obj);
            }
            return (IRequestRecFa) iin;
        }

        @Override // android.os.IInterface
        public IBinder asBinder() {
            return this;
        }

        /**
         * The default can be set only once. After a successful set, any later call throws, even
         * with null. A null first call returns false and leaves the default unset.
         */
        public static boolean setDefaultImpl(IRequestRecFa impl) {
            if (Proxy.defaultImpl != null) {
                throw new IllegalStateException("setDefaultImpl() called twice");
            } else if (impl == null) {
                return false;
            } else {
                Proxy.defaultImpl = impl;
                return true;
            }
        }

        public static IRequestRecFa getDefaultImpl() {
            return Proxy.defaultImpl;
        }

        /**
         * Each branch reads its arguments in the order Proxy wrote them after the token.
         * INTERFACE_TRANSACTION is answered with the descriptor, and any other unknown code goes
         * to Binder's own handling.
         */
        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code == TRANSACTION_getRecFa) {
                // enforceInterface rejects a request whose token differs from DESCRIPTOR before
                // any method runs.
                data.enforceInterface(DESCRIPTOR);
                String _result = getRecFa();
                reply.writeNoException();
                reply.writeString(_result);
                return true;
            } else if (code == TRANSACTION_getRecFaWithNum) {
                data.enforceInterface(DESCRIPTOR);
                String _result = getRecFaWithNum(data.readInt());
                reply.writeNoException();
                reply.writeString(_result);
                return true;
            } else if (code == TRANSACTION_getDistributedFa) {
                data.enforceInterface(DESCRIPTOR);
                String _result = getDistributedFa();
                reply.writeNoException();
                reply.writeString(_result);
                return true;
            } else if (code == TRANSACTION_notifyFaCenterSwitch) {
                data.enforceInterface(DESCRIPTOR);
                notifyFaCenterSwitch(data.readInt() != 0);
                reply.writeNoException();
                return true;
            } else if (code == TRANSACTION_collectFeedback) {
                data.enforceInterface(DESCRIPTOR);
                boolean _result = collectFeedback(data.readString());
                reply.writeNoException();
                // The boolean result goes back as an int, which Proxy turns into true when it is
                // nonzero.
                reply.writeInt(_result ? 1 : 0);
                return true;
            } else if (code != INTERFACE_TRANSACTION) {
                return super.onTransact(code, data, reply, flags);
            } else {
                reply.writeString(DESCRIPTOR);
                return true;
            }
        }

        public static class Proxy implements IRequestRecFa {
            /**
             * Static, so every Proxy shares it. It is set through Stub.setDefaultImpl and
             * consulted only when transact returns false.
             */
            public static IRequestRecFa defaultImpl;
            public IBinder remote;

            public Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override // android.os.IInterface
            public IBinder asBinder() {
                return this.remote;
            }

            @Override // com.huawei.ohos.suggestion.reclib.IRequestRecFa
            public String getRecFa() throws RemoteException {
                // Both parcels come from the pool and are recycled in the finally block, reply
                // first, whether the call returns or throws.
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    // If transact returns false and a default is set, the call goes to the default
                    // instead. With no default set, the reply is read as usual.
                    if (!this.remote.transact(Stub.TRANSACTION_getRecFa, _data, _reply, 0) && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().getRecFa();
                    }
                    // readException rethrows an exception the peer wrote into the reply. Otherwise
                    // it consumes the no-exception header that Stub writes before the result.
                    _reply.readException();
                    return _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override // com.huawei.ohos.suggestion.reclib.IRequestRecFa
            public String getRecFaWithNum(int count) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    // The count goes after the token, where Stub reads it with readInt.
                    _data.writeInt(count);
                    if (!this.remote.transact(Stub.TRANSACTION_getRecFaWithNum, _data, _reply, 0) && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().getRecFaWithNum(count);
                    }
                    _reply.readException();
                    return _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override // com.huawei.ohos.suggestion.reclib.IRequestRecFa
            public String getDistributedFa() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    if (!this.remote.transact(Stub.TRANSACTION_getDistributedFa, _data, _reply, 0) && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().getDistributedFa();
                    }
                    _reply.readException();
                    return _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override // com.huawei.ohos.suggestion.reclib.IRequestRecFa
            public void notifyFaCenterSwitch(boolean switchStatus) throws RemoteException {
                // The boolean is sent as an int, with 1 for true and 0 for false.
                int switchFlag = 0;
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    if (switchStatus) {
                        switchFlag = 1;
                    }
                    _data.writeInt(switchFlag);
                    if (!this.remote.transact(Stub.TRANSACTION_notifyFaCenterSwitch, _data, _reply, 0) && Stub.getDefaultImpl() != null) {
                        // The default has handled the call, so the reply is never read.
                        Stub.getDefaultImpl().notifyFaCenterSwitch(switchStatus);
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override // com.huawei.ohos.suggestion.reclib.IRequestRecFa
            public boolean collectFeedback(String collectRecFaFeedBackReq) throws RemoteException {
                boolean _result = false;
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeString(collectRecFaFeedBackReq);
                    if (!this.remote.transact(Stub.TRANSACTION_collectFeedback, _data, _reply, 0) && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().collectFeedback(collectRecFaFeedBackReq);
                    }
                    _reply.readException();
                    // Any nonzero int counts as true. For example, 1 gives true and 0 leaves the
                    // result false.
                    if (_reply.readInt() != 0) {
                        _result = true;
                    }
                    return _result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }
}
