/*
 * Declares a Binder interface of seven search-related calls and the client side that sends them to
 * a remote service. SearchServiceStub.asInterface turns an IBinder into an ISearchService, either
 * a local object or a SearchServiceProxy. Each proxy method writes the interface token and its
 * arguments into a Parcel, passes any ISearchServiceCallback as a binder through which the remote
 * side can answer with onResult, and sends the parcel under a fixed code. No call reads data from
 * the reply; results arrive only through the callback. When the remote side does not handle a
 * code, a static defaultImpl, if set, receives the original arguments instead.
 */
package com.huawei.ohos.melnenix.searchhm.idl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;

/**
 * search service
 */
public interface ISearchService extends IInterface {

    /**
     * search
     *
     * @param accessToken Authentication Token
     * @param servicetype searchType
     * @param startIndex  search start index
     * @param result      search result
     * @throws RemoteException search service exception
     */
    void search(final String accessToken, final List<String> servicetype, final String startIndex,
            ISearchServiceCallback result) throws RemoteException;

    /**
     * real time search
     *
     * @param accessToken Authentication Token
     * @param servicetype searchType
     * @param startIndex  search start index
     * @param result      search result
     * @throws RemoteException search service exception
     */
    void realTimeSearch(final String accessToken, final List<String> servicetype, final String startIndex,
            ISearchServiceCallback result) throws RemoteException;

    /**
     * searchMainPage
     *
     * @param traceInfo trace information
     * @param result    callback result
     * @throws RemoteException search service exception
     */
    void searchMainPage(final String traceInfo, ISearchServiceCallback result) throws RemoteException;

    /**
     * transferAudienceIds
     *
     * @param traceInfo trace information
     * @throws RemoteException search service exception
     */
    void transferAudienceIds(final String traceInfo) throws RemoteException;

    /**
     * receiptBusiness
     *
     * @param receiptData receipt data
     * @throws RemoteException search service exception
     */
    void receiptBusiness(final String receiptData, ISearchServiceCallback result) throws RemoteException;

    /**
     * 得到决策搜索云数据，包括黑名单与别名
     *
     * @param searchParams 传入参数
     * @param result       接口
     * @throws RemoteException 异常情况
     */
    void getBanAndAliasData(String searchParams, ISearchServiceCallback result) throws RemoteException;

    /**
     * report east wind system
     *
     * @param costTime cost time
     * @throws RemoteException remote exception
     */
    void reportEastWindSystem(final String costTime) throws RemoteException;

    /**
     * search service stub
     */
    abstract static class SearchServiceStub extends Binder implements ISearchService {
        /**
         * search service stub
         */
        public SearchServiceStub() {
        }

        /**
         * ISearchService asInterface
         *
         * @param binder binder
         * @return ISearchService
         */
        public static ISearchService asInterface(IBinder binder) {
            // A null binder yields null rather than a proxy, so callers must check the result.
            if (binder == null) {
                return null;
            }
            // The descriptor is repeated as a literal here and in every proxy method; all copies
            // must stay identical to the token the service checks.
            final String descriptor = "com.huawei.ohos.melnenix.searchhm.idl.ISearchService";
            // Returns an object only when the binder is a local one registered under this
            // descriptor and it implements ISearchService.
            IInterface object = binder.queryLocalInterface(descriptor);
            if (object != null && object instanceof ISearchService) {
                return (ISearchService) object;
            }
            // Otherwise calls are marshalled through a new SearchServiceProxy wrapping the binder.
            return new SearchServiceProxy(binder);
        }

        /**
         * SearchServiceProxy
         */
        public static class SearchServiceProxy implements ISearchService {
            // The Default implement of ISearchService.
            public static ISearchService defaultImpl;
            /**
             * Binder every call is sent through; set by the constructor and returned by asBinder.
             */
            public IBinder binder;

            /**
             * SearchServiceProxy
             *
             * @param binder binder
             */
            public SearchServiceProxy(IBinder binder) {
                this.binder = binder;
            }

            @Override
            public IBinder asBinder() {
                return binder;
            }

            /**
             * search implements method
             *
             * @param accessToken Authentication Token
             * @param servicetype searchType
             * @param startIndex  search start index
             * @param result      search result
             * @throws RemoteException search service exception
             */
            @Override
            public void search(final String accessToken, final List<String> servicetype, final String startIndex,
                    ISearchServiceCallback result) throws RemoteException {

                // Written first into the request so the service can check which interface the
                // parcel is for.
                final String descriptor = "com.huawei.ohos.melnenix.searchhm.idl.ISearchService";
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    // Wire layout for search: token, accessToken, servicetype list, startIndex,
                    // then the callback binder; the service must read them back in this exact
                    // order. writeStringList writes the element count before the strings.
                    data.writeInterfaceToken(descriptor);
                    data.writeString(accessToken);
                    data.writeStringList(servicetype);
                    data.writeString(startIndex);
                    // The callback travels as a binder reference; a null callback goes as a null
                    // binder, and the service then has nothing to send onResult to.
                    data.writeStrongBinder((result != null) ? result.asBinder() : null);
                    // Flags 0 make the call block until the service replies. A false transact
                    // means the service did not handle the code; if a default is set it gets the
                    // original arguments, including the callback object itself, and the reply is
                    // not read.
                    if (!binder.transact(TRANSACTION_search, data, reply, 0) && getDefaultImpl() != null) {
                        getDefaultImpl().search(accessToken, servicetype, startIndex, result);
                        return;
                    }
                    // Rethrows an exception the service wrote into the reply; otherwise consumes
                    // the no-exception marker.
                    reply.readException();
                } finally {
                    // Recycled in finally, so the pooled parcels are returned on every path,
                    // including the early return and exceptions.
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * real time search implements method
             *
             * @param accessToken Authentication Token
             * @param servicetype searchType
             * @param startIndex  search start index
             * @param result      search result
             * @throws RemoteException search service exception
             */
            @Override
            public void realTimeSearch(final String accessToken, final List<String> servicetype, final String startIndex,
                    ISearchServiceCallback result) throws RemoteException {

                final String descriptor = "com.huawei.ohos.melnenix.searchhm.idl.ISearchService";
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    // Same layout as search; only the code differs (FIRST_CALL_TRANSACTION + 1),
                    // so the service can tell the two calls apart by the code alone.
                    data.writeInterfaceToken(descriptor);
                    data.writeString(accessToken);
                    data.writeStringList(servicetype);
                    data.writeString(startIndex);
                    data.writeStrongBinder((result != null) ? result.asBinder() : null);
                    if (!binder.transact(TRANSACTION_realTimeSearch, data, reply, 0) && getDefaultImpl() != null) {
                        getDefaultImpl().realTimeSearch(accessToken, servicetype, startIndex, result);
                        return;
                    }
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * searchMainPage
             *
             * @param traceInfo trace information
             * @param result    callback result
             * @throws RemoteException search service exception
             */
            @Override
            public void searchMainPage(final String traceInfo, ISearchServiceCallback result) throws RemoteException {
                final String descriptor = "com.huawei.ohos.melnenix.searchhm.idl.ISearchService";
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    // searchMainPage sends just traceInfo followed by the callback binder.
                    data.writeInterfaceToken(descriptor);
                    data.writeString(traceInfo);
                    data.writeStrongBinder((result != null) ? result.asBinder() : null);
                    if (!binder.transact(TRANSACTION_searchMainPage, data, reply, 0) && getDefaultImpl() != null) {
                        getDefaultImpl().searchMainPage(traceInfo, result);
                        return;
                    }
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * transferAudienceIds
             *
             * @param traceInfo trace information
             * @throws RemoteException search service exception
             */
            @Override
            public void transferAudienceIds(final String traceInfo) throws RemoteException {
                final String descriptor = "com.huawei.ohos.melnenix.searchhm.idl.ISearchService";
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    // transferAudienceIds sends one string and no callback, so the caller learns
                    // only whether the service raised an exception.
                    data.writeInterfaceToken(descriptor);
                    data.writeString(traceInfo);
                    if (!binder.transact(TRANSACTION_transferAudienceIds, data, reply, 0) && getDefaultImpl() != null) {
                        getDefaultImpl().transferAudienceIds(traceInfo);
                        return;
                    }
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * receiptBusiness method
             *
             * @param receiptData receipt data
             * @throws RemoteException search service exception
             */
            @Override
            public void receiptBusiness(final String receiptData, ISearchServiceCallback result) throws RemoteException {
                final String descriptor = "com.huawei.ohos.melnenix.searchhm.idl.ISearchService";
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    // receiptBusiness sends receiptData followed by the callback binder, the same
                    // layout as searchMainPage but under its own code.
                    data.writeInterfaceToken(descriptor);
                    data.writeString(receiptData);
                    data.writeStrongBinder((result != null) ? result.asBinder() : null);
                    if (!binder.transact(TRANSACTION_receiptBusiness, data, reply, 0) && getDefaultImpl() != null) {
                        getDefaultImpl().receiptBusiness(receiptData, result);
                        return;
                    }
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * 获取决策云参数方法
             *
             * @param searchParams 传入参数
             * @param result       接口
             * @throws RemoteException 异常情况
             */
            @Override
            public void getBanAndAliasData(String searchParams, ISearchServiceCallback result) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    // The token here is an inline literal rather than a local variable; it must
                    // still match the descriptor the other methods use.
                    data.writeInterfaceToken("com.huawei.ohos.melnenix.searchhm.idl.ISearchService");
                    data.writeString(searchParams);
                    data.writeStrongBinder((result != null) ? result.asBinder() : null);
                    if (!binder.transact(TRANSACTION_getBanAndAliasData, data, reply, 0)
                            && getDefaultImpl() != null) {
                        getDefaultImpl().getBanAndAliasData(searchParams, result);
                        return;
                    }
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void reportEastWindSystem(String reportContent) throws RemoteException {
                final String descriptor = "com.huawei.ohos.melnenix.searchhm.idl.ISearchService";
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    // The argument is named costTime in the interface and reportContent here;
                    // either way one string is sent, under TRANSACTION_report_east_wind_syste.
                    data.writeInterfaceToken(descriptor);
                    data.writeString(reportContent);
                    if (!binder.transact(TRANSACTION_report_east_wind_syste, data, reply, 0)
                            && getDefaultImpl() != null) {
                        getDefaultImpl().reportEastWindSystem(reportContent);
                        return;
                    }
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }

        /**
         * Reads the public static SearchServiceProxy.defaultImpl, which stays null until some code
         * assigns that field; every proxy method checks for null before falling back.
         */
        public static ISearchService getDefaultImpl() {
            return SearchServiceProxy.defaultImpl;
        }

        /**
         * Codes are offsets from IBinder.FIRST_CALL_TRANSACTION and do not follow declaration
         * order: transferAudienceIds is +6, receiptBusiness +4, getBanAndAliasData +3 and
         * reportEastWindSystem +5. The seven offsets 0 to 6 are distinct. The service side must
         * map the same numbers to the same calls, so renumbering here alone would send a request
         * to the wrong method.
         */
        static final int TRANSACTION_search = (IBinder.FIRST_CALL_TRANSACTION + 0);
        static final int TRANSACTION_realTimeSearch = (IBinder.FIRST_CALL_TRANSACTION + 1);
        static final int TRANSACTION_searchMainPage = (IBinder.FIRST_CALL_TRANSACTION + 2);
        static final int TRANSACTION_transferAudienceIds = (IBinder.FIRST_CALL_TRANSACTION + 6);
        static final int TRANSACTION_receiptBusiness = (IBinder.FIRST_CALL_TRANSACTION + 4);
        static final int TRANSACTION_getBanAndAliasData = (IBinder.FIRST_CALL_TRANSACTION + 3);
        static final int TRANSACTION_report_east_wind_syste = (IBinder.FIRST_CALL_TRANSACTION + 5);
    }
}
