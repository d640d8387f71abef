/*
 * Defines a Binder IPC contract for storing and querying recently used items. Callers get an
 * IRecentlyUsed from Stub.asInterface. It returns the object itself when the binder is in the same
 * process, and otherwise wraps the binder in a Proxy. The Proxy writes each call's arguments into
 * a Parcel and sends them with a numeric transaction code. On the serving side, Stub.onTransact
 * reads the fields back in the same order, calls the concrete method, and writes a no-exception
 * header followed by any result. If a transact reports false and a process-wide default
 * implementation has been installed through setDefaultImpl, the Proxy runs the call on that
 * default instead.
 */
package com.huawei.ohos.melnenix.support;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;

/**
 * The methods that take an IFetchDetailsCallback return void, and their reply parcel carries only
 * the exception header. Whatever reaches the callback depends on the implementation. The other
 * methods return their values through the reply parcel.
 */
public interface IRecentlyUsed extends IInterface {

    void asyncFaUsageRecord(IFetchDetailsCallback callback) throws RemoteException;

    void deleteRecentUseItemAndDislikeFa(boolean autoDelete, String bundleName, String moduleName, String abilityName,
            IFetchDetailsCallback callback) throws RemoteException;

    void getRecentlyUsedFaByPage(int page, int pageSize, boolean isAsyncFaUsage, boolean isScroll,
            IFetchDetailsCallback callback) throws RemoteException;

    void insertFaPromotionList(boolean isPromotionSuccess, List<FaPromotional> metaList,
            IFetchDetailsCallback callback) throws RemoteException;

    /**
     * The int returned here is written straight into the reply by onTransact. Default returns 0.
     */
    int insertRecentUseItem(FaDetailsShuttle details) throws RemoteException;

    List<FaDetailsShuttle> queryAllRecentUseItems() throws RemoteException;

    /**
     * A null result crosses the process boundary as a single 0 marker instead of an object body.
     */
    FaDetailsShuttle queryRecentUseItem(String bundleName, String moduleName, String abilityName) throws RemoteException;

    void saveDislikeDuration(long timestamp) throws RemoteException;

    void syncFaUsageRecord() throws RemoteException;

    void updateRecentUseItem(List<FaDetailsShuttle> details) throws RemoteException;

    abstract class Stub extends Binder implements IRecentlyUsed {
        /**
         * The Proxy writes this token at the start of every call, and enforceInterface checks it
         * before each dispatch. It is also the key used by attachInterface and
         * queryLocalInterface, so client and service must agree on this exact string.
         */
        private static final String DESCRIPTOR = "com.huawei.ohos.melnenix.support.IRecentlyUsed";
        /**
         * The codes are not assigned in declaration order. Each Proxy method and its onTransact
         * case must use the same constant, and the numbers travel over the wire, so changing one
         * breaks callers built with the old numbering.
         */
        public static final int TRANSACTION_asyncFaUsageRecord = 7;
        public static final int TRANSACTION_deleteRecentUseItemAndDislikeFa = 4;
        public static final int TRANSACTION_getRecentlyUsedFaByPage = 8;
        public static final int TRANSACTION_insertFaPromotionList = 9;
        public static final int TRANSACTION_insertRecentUseItem = 3;
        public static final int TRANSACTION_queryAllRecentUseItems = 1;
        public static final int TRANSACTION_queryRecentUseItem = 2;
        public static final int TRANSACTION_saveDislikeDuration = 10;
        public static final int TRANSACTION_syncFaUsageRecord = 6;
        public static final int TRANSACTION_updateRecentUseItem = 5;

        public Stub() {
            // Registering this object under DESCRIPTOR lets queryLocalInterface in asInterface
            // return it directly to in-process callers, so their calls skip parceling entirely.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * A null binder gives null. A binder whose local interface is an IRecentlyUsed is returned
         * as is. Any other binder is wrapped in a new Proxy on every call, because nothing is
         * cached.
         */
        public static IRecentlyUsed asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface iInterface = binder.queryLocalInterface(DESCRIPTOR);
            if (iInterface instanceof IRecentlyUsed iRecentlyUsed) {
                return iRecentlyUsed;
            }
            return new Proxy(binder);
        }

        public static IRecentlyUsed getDefaultImpl() {
            // Returns the fallback shared by all Proxy instances. It is null until setDefaultImpl
            // succeeds.
            return Proxy.sDefaultImpl;
        }

        /**
         * The fallback can be set only once. A null argument returns false and stores nothing, so
         * a later call can still install an implementation. Once a value is stored, any further
         * call throws, even one passing null. For example, setDefaultImpl(impl) returns true, and
         * a second setDefaultImpl(other) throws IllegalStateException.
         */
        public static boolean setDefaultImpl(IRecentlyUsed iRecentlyUsed) {
            if (Proxy.sDefaultImpl == null) {
                if (iRecentlyUsed != null) {
                    Proxy.sDefaultImpl = iRecentlyUsed;
                    return true;
                }
                return false;
            } else {
                throw new IllegalStateException("setDefaultImpl() called twice");
            }
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flag) throws RemoteException {
            // Each case checks the interface token and reads the arguments in exactly the order
            // the matching Proxy method wrote them. It then calls the implementation and writes
            // the no-exception header before any result, because the Proxy calls readException
            // before it reads a return value.
            switch (code) {
                case TRANSACTION_queryAllRecentUseItems:
                    data.enforceInterface(DESCRIPTOR);
                    List<FaDetailsShuttle> items = this.queryAllRecentUseItems();
                    reply.writeNoException();
                    reply.writeTypedList(items);
                    return true;
                case TRANSACTION_queryRecentUseItem:
                    data.enforceInterface(DESCRIPTOR);
                    // Java evaluates arguments left to right, so the three strings are read as
                    // bundle, module and ability, matching the order the Proxy wrote them.
                    FaDetailsShuttle item = this.queryRecentUseItem(data.readString(), data.readString(), data.readString());
                    reply.writeNoException();
                    // A 1 marker followed by the object body, or a lone 0, lets the Proxy tell a
                    // found item from null. Flag 1 is Parcelable.PARCELABLE_WRITE_RETURN_VALUE,
                    // marking this as a return value.
                    if (item != null) {
                        reply.writeInt(1);
                        item.writeToParcel(reply, 1);
                    } else {
                        reply.writeInt(0);
                    }

                    return true;
                case TRANSACTION_insertRecentUseItem:
                    data.enforceInterface(DESCRIPTOR);
                    // A 0 presence marker means the caller passed null, and null is handed to the
                    // implementation without reading an object body.
                    int result = this.insertRecentUseItem(data.readInt() != 0 ? FaDetailsShuttle.CREATOR.createFromParcel(data) : null);
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                case TRANSACTION_deleteRecentUseItemAndDislikeFa:
                    data.enforceInterface(DESCRIPTOR);
                    // The boolean travels as an int, and any nonzero value reads as true. The
                    // callback arrives as a raw binder and is converted through
                    // IFetchDetailsCallback.Stub.asInterface.
                    this.deleteRecentUseItemAndDislikeFa(data.readInt() != 0, data.readString(), data.readString(), data.readString(),
                            IFetchDetailsCallback.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                case TRANSACTION_updateRecentUseItem:
                    data.enforceInterface(DESCRIPTOR);
                    // createTypedArrayList rebuilds the list from the count-prefixed form that
                    // writeTypedList produced on the Proxy side.
                    List<FaDetailsShuttle> updateItem = data.createTypedArrayList(FaDetailsShuttle.CREATOR);
                    this.updateRecentUseItem(updateItem);
                    reply.writeNoException();
                    return true;
                case TRANSACTION_syncFaUsageRecord:
                    data.enforceInterface(DESCRIPTOR);
                    this.syncFaUsageRecord();
                    reply.writeNoException();
                    return true;
                case TRANSACTION_asyncFaUsageRecord:
                    data.enforceInterface(DESCRIPTOR);
                    this.asyncFaUsageRecord(IFetchDetailsCallback.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                case TRANSACTION_getRecentlyUsedFaByPage:
                    data.enforceInterface(DESCRIPTOR);
                    // The fields are read in order: page, pageSize, then the two flags as 0/1
                    // ints, then the callback binder. For example, page 2, pageSize 20, async true
                    // and scroll false arrive as 2, 20, 1, 0.
                    this.getRecentlyUsedFaByPage(data.readInt(), data.readInt(), data.readInt() != 0, data.readInt() != 0,
                            IFetchDetailsCallback.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                case TRANSACTION_insertFaPromotionList:
                    data.enforceInterface(DESCRIPTOR);
                    // The flag, then the promotion list, then the callback are read in the order
                    // insertFaPromotionList on the Proxy wrote them.
                    this.insertFaPromotionList(data.readInt() != 0, data.createTypedArrayList(FaPromotional.CREATOR),
                            IFetchDetailsCallback.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                case TRANSACTION_saveDislikeDuration:
                    data.enforceInterface(DESCRIPTOR);
                    this.saveDislikeDuration(data.readLong());
                    reply.writeNoException();
                    return true;
                // This answers a query for the interface name, so it replies with the descriptor
                // without calling enforceInterface.
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                default:
                    // Unknown codes go to Binder's own handling, which covers its built-in
                    // transactions and returns false for the rest.
                    return super.onTransact(code, data, reply, flag);
            }
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        /**
         * Client-side implementation. Each method obtains two pooled Parcels, writes the token and
         * then the arguments, and makes a blocking two-way transact with flags 0. It recycles both
         * parcels in finally, so they return to the pool even when transact or readException
         * throws.
         */
        public static class Proxy implements IRecentlyUsed {
            /**
             * This field is static, so it is shared by every Proxy in the process. It is written
             * only through Stub.setDefaultImpl.
             */
            public static IRecentlyUsed sDefaultImpl;
            /**
             * The remote binder that every call is sent through, and also what asBinder returns.
             */
            private IBinder mRemote;

            public Proxy(IBinder iBinder) {
                this.mRemote = iBinder;
            }

            @Override
            public IBinder asBinder() {
                return this.mRemote;
            }

            @Override
            public void asyncFaUsageRecord(IFetchDetailsCallback callback) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    // The call is rerouted only when transact returns false and a default
                    // implementation exists. In that case the same arguments go to the default and
                    // the reply is never read.
                    boolean shouldReturn = !this.mRemote.transact(TRANSACTION_asyncFaUsageRecord, data, reply, 0) &&
                            Stub.getDefaultImpl() != null;
                    if (shouldReturn) {
                        Stub.getDefaultImpl().asyncFaUsageRecord(callback);
                    } else {
                        // This rethrows any exception the service recorded in the reply header.
                        reply.readException();
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void deleteRecentUseItemAndDislikeFa(boolean autoDelete, String bundleName, String moduleName, String abilityName,
                    IFetchDetailsCallback callback) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Booleans are sent as 1 or 0 because the matching read treats any nonzero int
                    // as true.
                    data.writeInt(autoDelete ? 1 : 0);
                    data.writeString(bundleName);
                    data.writeString(moduleName);
                    data.writeString(abilityName);
                    data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    boolean shouldReturn = !this.mRemote.transact(TRANSACTION_deleteRecentUseItemAndDislikeFa, data, reply, 0) &&
                            Stub.getDefaultImpl() != null;
                    if (shouldReturn) {
                        Stub.getDefaultImpl().deleteRecentUseItemAndDislikeFa(autoDelete, bundleName, moduleName, abilityName, callback);
                    } else {
                        reply.readException();
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void getRecentlyUsedFaByPage(int page, int pageSize, boolean isAsyncFaUsage, boolean isScroll,
                    IFetchDetailsCallback callback) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(page);
                    data.writeInt(pageSize);
                    data.writeInt(isAsyncFaUsage ? 1 : 0);
                    data.writeInt(isScroll ? 1 : 0);
                    data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    boolean shouldReturn = !this.mRemote.transact(TRANSACTION_getRecentlyUsedFaByPage, data, reply, 0) &&
                            Stub.getDefaultImpl() != null;
                    if (shouldReturn) {
                        Stub.getDefaultImpl().getRecentlyUsedFaByPage(page, pageSize, isAsyncFaUsage, isScroll, callback);
                    } else {
                        reply.readException();
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void insertFaPromotionList(boolean isPromotionSuccess, List<FaPromotional> metaList, IFetchDetailsCallback callback)
                    throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(isPromotionSuccess ? 1 : 0);
                    // writeTypedList writes a count and then each element. A null list is written
                    // as a -1 count, which createTypedArrayList turns back into null.
                    data.writeTypedList(metaList);
                    data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    boolean shouldReturn = !this.mRemote.transact(TRANSACTION_insertFaPromotionList, data, reply, 0) &&
                            Stub.getDefaultImpl() != null;
                    if (shouldReturn) {
                        Stub.getDefaultImpl().insertFaPromotionList(isPromotionSuccess, metaList, callback);
                    } else {
                        reply.readException();
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public int insertRecentUseItem(FaDetailsShuttle details) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // The same 0/1 presence marker that onTransact checks. Flag 0 here means an
                    // ordinary argument, not a return value.
                    if (details != null) {
                        data.writeInt(1);
                        details.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    boolean shouldReturn = !this.mRemote.transact(TRANSACTION_insertRecentUseItem, data, reply, 0) &&
                            Stub.getDefaultImpl() != null;
                    if (shouldReturn) {
                        return Stub.getDefaultImpl().insertRecentUseItem(details);
                    }
                    // The exception header comes first in the reply, so it must be consumed before
                    // readInt reaches the returned value.
                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public List<FaDetailsShuttle> queryAllRecentUseItems() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    boolean shouldReturn = !this.mRemote.transact(TRANSACTION_queryAllRecentUseItems, data, reply, 0) &&
                            Stub.getDefaultImpl() != null;
                    if (shouldReturn) {
                        return Stub.getDefaultImpl().queryAllRecentUseItems();
                    }
                    reply.readException();
                    // The list comes back in the count-prefixed form written by
                    // reply.writeTypedList in onTransact.
                    return reply.createTypedArrayList(FaDetailsShuttle.CREATOR);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public FaDetailsShuttle queryRecentUseItem(String bundleName, String moduleName, String abilityName) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(bundleName);
                    data.writeString(moduleName);
                    data.writeString(abilityName);
                    boolean shouldReturn = !this.mRemote.transact(TRANSACTION_queryRecentUseItem, data, reply, 0) &&
                            Stub.getDefaultImpl() != null;
                    if (shouldReturn) {
                        return Stub.getDefaultImpl().queryRecentUseItem(bundleName, moduleName, abilityName);
                    }
                    reply.readException();
                    // This reads the presence marker written by onTransact. A 0 marker yields null
                    // without reading a body.
                    return reply.readInt() != 0 ? FaDetailsShuttle.CREATOR.createFromParcel(reply) : null;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void saveDislikeDuration(long timestamp) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // The timestamp travels as a 64-bit long and is read back with readLong on the
                    // serving side.
                    data.writeLong(timestamp);
                    boolean shouldReturn = !this.mRemote.transact(TRANSACTION_saveDislikeDuration, data, reply, 0) &&
                            Stub.getDefaultImpl() != null;
                    if (shouldReturn) {
                        Stub.getDefaultImpl().saveDislikeDuration(timestamp);
                    } else {
                        reply.readException();
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void syncFaUsageRecord() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    boolean shouldReturn = !this.mRemote.transact(TRANSACTION_syncFaUsageRecord, data, reply, 0) &&
                            Stub.getDefaultImpl() != null;
                    if (shouldReturn) {
                        Stub.getDefaultImpl().syncFaUsageRecord();
                    } else {
                        reply.readException();
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void updateRecentUseItem(List<FaDetailsShuttle> details) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // The list is written count-first and rebuilt on the other side, so the
                    // service receives new objects rather than these instances.
                    data.writeTypedList(details);
                    boolean shouldReturn = !this.mRemote.transact(TRANSACTION_updateRecentUseItem, data, reply, 0) &&
                            Stub.getDefaultImpl() != null;
                    if (shouldReturn) {
                        Stub.getDefaultImpl().updateRecentUseItem(details);
                    } else {
                        reply.readException();
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Exposes the same token this Proxy writes before every call.
             */
            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }
        }
    }

    /**
     * An implementation whose methods do nothing. The void methods return immediately,
     * insertRecentUseItem returns 0, and both queries return null. It can be passed to
     * Stub.setDefaultImpl as the fallback.
     */
    class Default implements IRecentlyUsed {
        @Override
        public void asyncFaUsageRecord(IFetchDetailsCallback callback) throws RemoteException {}

        @Override
        public IBinder asBinder() {
            // Default is not backed by any Binder, so asBinder returns null.
            return null;
        }

        @Override
        public void deleteRecentUseItemAndDislikeFa(boolean autoDelete, String bundleName, String moduleName, String abilityName,
                IFetchDetailsCallback callback) throws RemoteException {}

        @Override
        public void getRecentlyUsedFaByPage(int page, int pageSize, boolean isAsyncFaUsage, boolean isScroll,
                IFetchDetailsCallback callback) throws RemoteException {}

        @Override
        public void insertFaPromotionList(boolean isPromotionSuccess, List<FaPromotional> metaList, IFetchDetailsCallback callback)
                throws RemoteException {}

        @Override
        public int insertRecentUseItem(FaDetailsShuttle details) throws RemoteException {
            return 0;
        }

        @Override
        public List<FaDetailsShuttle> queryAllRecentUseItems() throws RemoteException {
            return null;
        }

        @Override
        public FaDetailsShuttle queryRecentUseItem(String bundleName, String moduleName, String abilityName) throws RemoteException {
            return null;
        }

        @Override
        public void saveDislikeDuration(long timestamp) throws RemoteException {}

        @Override
        public void syncFaUsageRecord() throws RemoteException {}

        @Override
        public void updateRecentUseItem(List<FaDetailsShuttle> details) throws RemoteException {}
    }
}
