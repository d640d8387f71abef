/*
 * Keeps process-wide static bindings to two remote services of the market package, a search
 * service and a support service, and forwards calls to them. bindSearchService asks for the
 * connection; only after searchConnection is notified is searchService set, and until then search,
 * realTimeSearch, reportEastWindSystem and receiptBusiness report error 1001 or just log. Each
 * forwarding method turns its arguments into strings, with config objects serialized to JSON by
 * Gson, and wraps the reply in an anonymous callback stub that parses JSON back into a result
 * object. isHapInstalled relies on supportService, set by supportConnection, and startAbility
 * launches another ability by explicit intent.
 */
package com.huawei.ohos.melnenix.search.kit.utils;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;

import app.util.LogHelper;
import app.melnenix.util.HiAnalyticsReporter;
import app.melnenix.util.PcModeUtil;
import app.log.SearchLog;
import app.search.callback.SearchCallback;
import app.search.callback.SearchResultCallback;
import app.search.callback.SearchResultListener;
import app.search.callback.consumer.AbilityCallConsumer;
import app.search.callback.consumer.ListResultConsumer;
import app.search.callback.consumer.ResultNotifyConsumer;

import com.google.gson.Gson;
import com.huawei.ohos.melnenix.search.kit.entity.ConfigParams;
import com.huawei.ohos.melnenix.search.kit.entity.RealTimeSearchInfo;
import com.huawei.ohos.melnenix.search.kit.entity.SearchResultInfo;
import com.huawei.ohos.melnenix.search.model.server.MelneNixConfig;
import com.huawei.ohos.melnenix.search.model.server.HotWordAndServiceInfo;
import com.huawei.ohos.melnenix.searchhm.idl.ISearchService;
import com.huawei.ohos.melnenix.searchhm.idl.ISearchServiceCallback;
import com.huawei.ohos.melnenix.searchhm.idl.ISupportService;
import com.huawei.ohos.localability.AbilityUtils;

import huawei.android.widget.HwWidgetUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Optional;

public class SearchPaUtil {
    /**
     * This package, together with the action, component and module extra below, addresses the
     * search service ability that bindSearchService connects to.
     */
    private static final String MARKET_PACKAGE = "com.huawei.ohos.melnenix";

    private static final String MARKET_SEARCH_SERVICE_ACTION = "com.huawei.ohos.melnenix.searchhm.SEARCH_SERVICE";

    private static final String MARKET_SEARCH_SERVICE_NAME =
        "com.huawei.ohos.melnenix.searchhm.SearchServiceAbility";

    /**
     * Intent extra key under which bindSearchService puts the JSON form of the config.
     */
    private static final String MARKET_SEARCH_PARAMS = "searchUiGetParmarKey";

    private static final String MARKET_MODULE_NAME_KEY = "ohos.extra.param.key.moduleName";

    private static final String LOG_TAG = "SearchPaUtil";

    /**
     * Appended to the ability name to build a probe intent in startAbility; if no such activity
     * resolves, the launch gets no animation.
     */
    private static final String SHELL_ACTIVITY_SUFFIX = "ShellActivity";

    /**
     * Extra that tells the started ability which package launched it.
     */
    private static final String PARAMETER_KEY = "calling_package_name";

    private static final String KEY_INSTALL_ON_DEMAND = "ohos.extra.param.key.INSTALL_ON_DEMAND";

    /**
     * Bundles of this package are started without the install-on-demand extra.
     */
    private static final String MEETIME_PACKAGE_NAME = "com.huawei.meetime";

    /**
     * Volatile so that writes from the connection callbacks become visible to every thread that
     * calls the forwarding methods; null means not connected.
     */
    public static volatile ISearchService searchService;

    public static volatile ISupportService supportService;

    /**
     * True once connectAbility has accepted the request, which can be before onServiceConnected
     * runs; cleared in onServiceDisconnected.
     */
    public static boolean isSearchBound;

    public static boolean isSupportBound;

    /**
     * Held weakly so the registered callback does not keep its owner alive; replaced on every
     * bindSearchService call.
     */
    public static WeakReference<ConnectCallback> connectCallbackRef;

    /**
     * On connect, the service is published first, then the callback is notified, then the audience
     * id is sent to the service if it is non-empty.
     */
    public static ServiceConnection searchConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            SearchLog.info(LOG_TAG, "search service connected.");
            // If bindSearchService never set the reference, the binder is discarded and
            // searchService stays null.
            if (connectCallbackRef == null) {
                return;
            }
            searchService = ISearchService.SearchServiceStub.asInterface(iBinder);
            // A callback that has already been collected is skipped silently, and audience ids are
            // still transferred.
            Optional.ofNullable(connectCallbackRef.get()).ifPresent(ConnectCallback::onConnect);
            String audienceIds = PcModeUtil.audienceId;
            if (TextUtils.isEmpty(audienceIds)) {
                SearchLog.error(LOG_TAG, "audienceIds or sAudienceIds is empty");
                return;
            }
            // Guards the transfer in case asInterface returned null.
            if (searchService == null) {
                SearchLog.error(LOG_TAG, "service not connected, finish transferAudienceIds");
                return;
            }
            try {
                SearchLog.info(LOG_TAG, "transferAudienceIds::start");
                searchService.transferAudienceIds(audienceIds);
            } catch (Exception e) {
                SearchLog.error(LOG_TAG, "transferAudienceIds is error,msg = ");
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            // Clearing both fields first makes the forwarding methods fail with 1001 and lets the
            // next bindSearchService connect again, even when no callback is registered.
            searchService = null;
            isSearchBound = false;
            if (connectCallbackRef == null) {
                return;
            }
            Optional.ofNullable(connectCallbackRef.get()).ifPresent(ConnectCallback::onDisconnect);
            SearchLog.info(LOG_TAG, "search service disconnect.");
        }
    };

    public static ServiceConnection supportConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            SearchLog.info(LOG_TAG, "support service connected.");
            // Unlike searchConnection, this ignores connectCallbackRef and sets the service on
            // every connect.
            supportService = ISupportService.SupportServiceStub.asInterface(iBinder);
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            supportService = null;
            isSupportBound = false;
            SearchLog.info(LOG_TAG, "support service disconnect.");
        }
    };

    /**
     * Each of these three helpers logs msg and, only when the listener is non-null, passes code
     * and msg to it through a consumer, so callers may pass a null listener.
     */
    public static void searchErrorCallback(SearchResultListener<SearchResultInfo> searchCallback, int code,
        String msg) {
        SearchLog.error(LOG_TAG, "searchErrorCallback: " + msg);
        Optional.ofNullable(searchCallback).ifPresent(new ListResultConsumer(code, msg));
    }

    public static void searchHotErrorCallback(SearchResultCallback<HotWordAndServiceInfo> searchResult, int code,
        String msg) {
        SearchLog.error(LOG_TAG, "searchErrorCallback: " + msg);
        Optional.ofNullable(searchResult).ifPresent(new ResultNotifyConsumer(code, msg));
    }

    public static void searchRealErrorCallback(SearchCallback<RealTimeSearchInfo> realSearchResult, int code,
        String msg) {
        SearchLog.error(LOG_TAG, "searchRealErrorCallback: " + msg);
        Optional.ofNullable(realSearchResult).ifPresent(new AbilityCallConsumer(code, msg));
    }

    /**
     * Market start ability
     *
     * @param context Application context
     * @param bundleName bundle name
     * @param moduleName module name
     * @param abilityName ability name
     * @param param bundle parameter
     */
    public static void startAbility(Context context, String bundleName, String moduleName, String abilityName,
        Bundle param) {
        // Null context, null package manager or an empty bundle or ability name only logs and
        // returns; moduleName and param are optional.
        if (context == null) {
            SearchLog.error(LOG_TAG, "context is null");
            return;
        }
        PackageManager packageManager = context.getPackageManager();
        if (packageManager == null) {
            SearchLog.error(LOG_TAG, "package manager is null");
            return;
        }
        if (TextUtils.isEmpty(bundleName) || TextUtils.isEmpty(abilityName)) {
            SearchLog.error(LOG_TAG, "bundleName or abilityName is null");
            return;
        }

        try {
            Intent shellActivity = new Intent();
            // Probe intent used only by resolveActivity below; it is never started.
            shellActivity.setClassName(bundleName, abilityName + SHELL_ACTIVITY_SUFFIX);

            // The class set by this constructor is replaced by setComponent on the next line, so
            // the target is bundleName with abilityName.
            Intent intent = new Intent(context, HwWidgetUtils.class);
            intent.setComponent(new ComponentName(bundleName, abilityName));
            intent.putExtra(PARAMETER_KEY, context.getPackageName());
            // NEW_TASK allows the launch from a non-activity context such as the application
            // context.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (!MEETIME_PACKAGE_NAME.equals(bundleName)) {
                intent.putExtra(KEY_INSTALL_ON_DEMAND, true);
            }
            if (!TextUtils.isEmpty(moduleName)) {
                intent.putExtra(MARKET_MODULE_NAME_KEY, moduleName);
            }
            if (param != null && !param.isEmpty()) {
                intent.putExtras(param);
            }
            // Example: for ability X in bundle B, if no activity B/XShellActivity resolves, the
            // launch is flagged NO_ANIMATION.
            if (packageManager.resolveActivity(shellActivity, 0) == null) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            }
            AbilityUtils.startAbility(context, intent);
        } catch (IllegalArgumentException e) {
            SearchLog.error(LOG_TAG, "startAbility failed, IllegalArgumentException");
        } catch (SecurityException e) {
            SearchLog.error(LOG_TAG, "startAbility failed, SecurityException");
        }
    }

    public static boolean bindSearchService(Context context, ConnectCallback connectCallback,
        MelneNixConfig melneNixConfig) {
        if (context == null) {
            SearchLog.error(LOG_TAG, "bindSearchService context is null");
            return false;
        }
        // Stored before the bound checks, so a repeated call still swaps in the new callback.
        connectCallbackRef = new WeakReference<ConnectCallback>(connectCallback);
        // An existing binding returns true without reconnecting; a live service whose bound flag
        // is false returns false, also without reconnecting.
        if (isSearchBound) {
            SearchLog.info(LOG_TAG, "bindSearchService " + "sIsBoundSearch already true");
            return isSearchBound;
        }
        if (searchService != null) {
            SearchLog.info(LOG_TAG, "search service already bind");
            return false;
        }
        // Breakpoint post event
        long startTime = System.currentTimeMillis();
        Intent searchIntent = new Intent();
        searchIntent.setPackage(MARKET_PACKAGE);
        searchIntent.setAction(MARKET_SEARCH_SERVICE_ACTION);
        searchIntent.setComponent(new ComponentName(MARKET_PACKAGE, MARKET_SEARCH_SERVICE_NAME));
        searchIntent.putExtra(MARKET_MODULE_NAME_KEY, "searchhm");
        // Config is optional; when present, its JSON goes into the MARKET_SEARCH_PARAMS extra.
        if (melneNixConfig != null) {
            String message = new Gson().toJson(melneNixConfig);
            searchIntent.putExtra(MARKET_SEARCH_PARAMS, message);
        }
        try {
            // The result only says whether the connect request was accepted; the service arrives
            // later in onServiceConnected, so searchService may still be null after a true return.
            isSearchBound = AbilityUtils.connectAbility(context, searchIntent, searchConnection);
            SearchLog.info(LOG_TAG, "bindSearchService " + "sIsBoundSearch: " + isSearchBound);
            HiAnalyticsReporter reporter = HiAnalyticsReporter.InstanceHolder.INSTANCE;
            // Elapsed time covers only the connectAbility call, for example a start of 1000 ms and
            // an end of 1012 ms sends time "12" with event "1002".
            long time = System.currentTimeMillis() - startTime;
            LinkedHashMap<String, String> eventData = new LinkedHashMap<>(16);
            eventData.put("time", String.valueOf(time));
            reporter.sendEvent(1, "1002", eventData);
        } catch (Exception e) {
            // If connectAbility throws, isSearchBound keeps its earlier false value and no event
            // is sent.
            SearchLog.error(LOG_TAG, "Exception in bindSearchService");
        }
        return isSearchBound;
    }

    /**
     * Search.
     *
     * @param query query
     * @param type type
     * @param configParams config params
     * @param listener listener
     */
    public static void search(String query, List<String> type, ConfigParams configParams,
        SearchResultListener<SearchResultInfo> listener) {
        SearchLog.info(LOG_TAG, "search");
        // Checks run in this order: not connected gives 1001, then a null or empty query gives
        // 1011; any later exception gives -1.
        if (searchService == null) {
            searchErrorCallback(listener, 1001, "Service not connected");
            return;
        }
        if (TextUtils.isEmpty(query)) {
            searchErrorCallback(listener, 1011, "Query is empty");
            return;
        }
        try {
            // The type list is copied, a null type becomes an empty list, and a null configParams
            // becomes an empty params string.
            List<String> typeQuery = (type == null) ? new ArrayList<>(0) : new ArrayList<>(type);
            String params = "";
            if (configParams != null) {
                params = new Gson().toJson(configParams);
            }
            searchService.search(query, typeQuery, params, new ISearchServiceCallback.CallbackStub() {
                @Override
                public void onResult(int reply, String searchResultInfo, String jsonData) {
                    // Runs when the service replies; null or empty jsonData gives the listener a
                    // null SearchResultInfo.
                    listener.onResult(reply, searchResultInfo, new Gson().fromJson(jsonData, SearchResultInfo.class));
                }
            });
        } catch (Exception e) {
            // Any exception from the copy, the serialization or the remote call maps to -1 with
            // "Connection error".
            searchErrorCallback(listener, -1, "Connection error");
        }
    }

    /**
     * realTimeSearch.
     *
     * @param query query
     * @param type type
     * @param configParams config params
     * @param listener listener
     */
    public static void realTimeSearch(String query, List<String> type, ConfigParams configParams,
        SearchCallback<RealTimeSearchInfo> listener) {
        SearchLog.info(LOG_TAG, "realTimeSearch");
        if (searchService == null) {
            searchRealErrorCallback(listener, 1001, "Service not connected");
            return;
        }
        if (TextUtils.isEmpty(query)) {
            searchRealErrorCallback(listener, 1011, "Query is empty");
            return;
        }
        try {
            // Prepares the arguments the same way as search.
            List<String> typeQuery = (type == null) ? new ArrayList<String>(0) : new ArrayList<String>(type);
            String params = (configParams == null) ? "" : new Gson().toJson(configParams);
            searchService.realTimeSearch(query, typeQuery, params, new ISearchServiceCallback.CallbackStub() {
                @Override
                public void onResult(int reply, String searchInfo, String result) {
                    // The raw result is logged before parsing.
                    SearchLog.error(LOG_TAG, "realTimeSearch, result = " + result);
                    RealTimeSearchInfo resultS = new Gson().fromJson(result, RealTimeSearchInfo.class);
                    // The parsed result goes to onRealtimeSearchResult, not to onResult.
                    listener.onRealtimeSearchResult(reply, searchInfo, resultS);
                }
            });
        } catch (Exception e) {
            searchRealErrorCallback(listener, -1, "Connection error");
        }
    }

    /**
     * report EastWind system event.
     *
     * @param value Eastwind data.
     */
    public static void reportEastWindSystem(String value) {
        // Fire-and-forget: there is no callback, and failures are only logged.
        if (searchService == null) {
            SearchLog.error(LOG_TAG, "reportEastWindSystemClickOrExposureEvent not connected");
            return;
        }
        try {
            SearchLog.info(LOG_TAG, "reportEastWindSystemClickOrExposureEvent::start");
            searchService.reportEastWindSystem(value);
        } catch (Exception e) {
            SearchLog.error(LOG_TAG, "reportEastWindSystemClickOrExposureEvent is error,msg = ");
        }
    }

    /**
     * receipt business.
     *
     * @param value receipt data.
     */
    public static void receiptBusiness(String value) {
        // Captured before the connection check, so every path reports against the same start time.
        long startTime = System.currentTimeMillis();
        if (searchService == null) {
            SearchLog.error(LOG_TAG, "receiptBusiness::receiptBusiness not connected");
            // Not connected is reported as code 1001 and an exception as -1; otherwise the reply's
            // retCode is reported.
            HiAnalyticsReporter.InstanceHolder.INSTANCE.reportServiceCall("activitiesReceipt", startTime, 1001);
            return;
        }
        try {
            searchService.receiptBusiness(value, new ISearchServiceCallback.CallbackStub() {
                @Override
                public void onResult(int retCode, String statusMsg, String data) throws RemoteException {
                    LogHelper.logWithCode("receiptBusiness::receiptBusiness result code:", retCode, LOG_TAG);
                    HiAnalyticsReporter.InstanceHolder.INSTANCE.reportServiceCall("activitiesReceipt",
                        startTime, retCode);
                }
            });
        } catch (Exception e) {
            SearchLog.error(LOG_TAG, "receiptBusiness::receiptBusiness is error");
            HiAnalyticsReporter.InstanceHolder.INSTANCE.reportServiceCall("activitiesReceipt", startTime, -1);
        }
    }

    /**
     * Returns 1 if the HAP is installed, 0 if not, or a negative error code.
     */
    public static int isHapInstalled(String bundleName, String moduleName) {
        // Checks run in order, so, for example, empty names with no support service return -1
        // rather than -5; only a remote exception gives -4.
        SearchLog.info(LOG_TAG, "isHapInstalled");
        if (supportService == null) {
            SearchLog.error(LOG_TAG, "sSupportApi is null");
            return -1;
        }
        if (TextUtils.isEmpty(bundleName) || TextUtils.isEmpty(moduleName)) {
            SearchLog.error(LOG_TAG, "bundleName or moduleName is null or empty");
            return -5;
        }
        try {
            if (supportService.isHapInstalled(bundleName, moduleName)) {
                return 1;
            } else {
                return 0;
            }
        } catch (Exception e) {
            SearchLog.error(LOG_TAG, "isHapInstalled RemoteException occurs");
            return -4;
        }
    }

    /**
     * Supplied to bindSearchService and held weakly, so the caller must keep its own reference for
     * these to fire; onDisconnect does nothing unless overridden.
     */
    public interface ConnectCallback {
        void onConnect();

        default void onDisconnect() {
            // no change
        }
    }
}
