/*
 * Sends the app's cloud requests and reports on their outcome. Column queries and data deletion go
 * through the shared CloudStrategy client with result listeners. Discovery pages and FA details
 * are fetched on PriorityThreadPoolUtil tasks, and exposure and click monitor links are rewritten
 * and fetched in the background. One instance comes from getInstance, and the static helpers take
 * the presenter as an argument to reach its client. Results return through ResultCallback with
 * negative codes for local failures, and the response from the first discovery request also
 * rebuilds the preloadBeans cache, which is serialized and handed to FaPreloadPresenter.
 */
package app.presenter;

import android.graphics.Bitmap;
import android.location.Location;
import android.provider.Settings;
import android.text.TextUtils;

import app.cloud.request.CloudDeletionListener;
import app.cloud.request.CloudStrategy;
import app.cloud.request.LockScreenColumnListener;
import app.common.data.FaTableHelper;
import app.util.LogHelper;
import app.net.HeaderHelper;
import app.net.PostRequest;
import app.report.event.MaintenanceReportStrategy;
import app.report.event.ReportEventData;

import ability.form.callback.ResultCallback;
import ability.form.common.DataConvertUtil;

import com.huawei.abilitygallery.support.expose.entities.ColumnQueryConditionParams;
import com.huawei.abilitygallery.support.expose.entities.DataVersion;
import com.huawei.abilitygallery.support.expose.entities.DiscoverPageData;
import com.huawei.abilitygallery.support.expose.entities.FaDetails;
import com.huawei.abilitygallery.support.expose.entities.PageQueryConditionParams;
import com.huawei.abilitygallery.support.strategy.cloud.bean.FaPreloadBean;
import com.huawei.abilitygallery.support.strategy.cloud.bean.PagesQueryBean;
import com.huawei.abilitygallery.support.strategy.cloud.bean.QueryContentRsp;
import com.huawei.abilitygallery.support.strategy.provider.OpenTestProvider;
import com.huawei.abilitygallery.util.CollectionUtil;
import com.huawei.abilitygallery.util.EnvironmentUtil;
import com.huawei.abilitygallery.util.FaLog;
import com.huawei.abilitygallery.util.GrsUtil;
import com.huawei.abilitygallery.util.HttpUtil;
import com.huawei.abilitygallery.util.LocationUtil;
import com.huawei.abilitygallery.util.NetworkUtils;
import com.huawei.abilitygallery.util.PriorityRunnable;
import com.huawei.abilitygallery.util.PriorityThreadPoolUtil;
import com.huawei.abilitygallery.util.StringUtil;
import com.huawei.abilitygallery.util.TerminalUtil;
import com.huawei.abilitygallery.util.Utils;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Optional;
import java.util.UUID;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Presenter of cloud request
 *
 */
public class CloudPresenter {

    private static final String TAG = "CloudPresenter";

    /**
     * Created once per presenter in the constructor and used for every request this class sends.
     */
    public CloudStrategy cloudClient;

    /**
     * Stays null until cachePreloadBeans first runs, which creates or clears it; addPreloadItem
     * and addRecommendPreloadItem read it to drop duplicates, so it must be set before they are
     * called.
     */
    public List<FaPreloadBean> preloadBeans;


    public CloudPresenter() {
        this.cloudClient = new CloudStrategy();
    }

    /**
     * Volatile, so a thread that sees a non-null value in getInstance also sees the fully
     * constructed presenter.
     */
    public static volatile CloudPresenter instance;

    /**
     * Request cloud to get designated column content
     *
     * @param presenter the presenter holding the cloud client
     * @param columnQueryCondition the condition for query the column data
     * @param abilityIdList List of abilityId
     * @param callback callback to return column data
     * @throws JSONException if the request body cannot be built
     */
    public static void postColumnQuery(CloudPresenter presenter, ColumnQueryConditionParams columnQueryCondition,
            List abilityIdList, ResultCallback callback) throws JSONException {
        // Builds the JSON body, wraps it in a POST with trace headers, and enqueues it with a
        // LockScreenColumnListener that forwards results to a LockScreenCallback wrapping the
        // caller's callback.
        CloudStrategy cloudClient = presenter.cloudClient;
        LockScreenCallback resultHandler = new LockScreenCallback(presenter, callback);
        JSONObject requestJson = new JSONObject();
        // When either argument is null, only an error is logged and the body stays an empty JSON
        // object, which is still posted below.
        if (columnQueryCondition == null || abilityIdList == null) {
            FaLog.error("CloudStrategy", "buildPageQueryCondition params is null");
        } else {
            JSONObject queryCondition = new JSONObject();
            queryCondition.put("queryType", columnQueryCondition.getQueryType());
            queryCondition.put("pageId", columnQueryCondition.getPageId());
            queryCondition.put("columnId", columnQueryCondition.getColumnId());
            JSONObject pagination = new JSONObject();
            pagination.put("limit", columnQueryCondition.getLimit());
            pagination.put("start", columnQueryCondition.getStart());
            queryCondition.put("paginationReq", pagination);
            JSONArray abilityIds = new JSONArray();
            // The raw list is cast to strings element by element, so a non-String element throws
            // ClassCastException here.
            for (String abilityId : (List<String>) abilityIdList) {
                abilityIds.put(abilityId);
            }
            queryCondition.put("abilityIdList", abilityIds);
            requestJson.put("queryCondition", queryCondition);
            JSONObject terminalInfo = new JSONObject();
            terminalInfo.put("prdVer", TerminalUtil.getVersion());
            terminalInfo.put("language", TerminalUtil.getLanguage());
            terminalInfo.put("phoneType", TerminalUtil.getPhoneType());
            terminalInfo.put("sysVer", TerminalUtil.getSystemVersion());
            terminalInfo.put("deviceType", TerminalUtil.getDeviceTypeForRequestHag());
            // Locale.ENGLISH keeps the upper-casing independent of the device locale, where rules
            // such as the Turkish dotted i would change the result.
            terminalInfo.put("brand", TerminalUtil.getBrand().toUpperCase(Locale.ENGLISH));
            terminalInfo.put("countryCode", TerminalUtil.getCountryCode());
            terminalInfo.put("ohosVersion", TerminalUtil.getOhosVersion());
            terminalInfo.put("ohosApiVersion", TerminalUtil.getOhosApiVersion());
            JSONObject privacyOption = new JSONObject();
            privacyOption.put("personalizedRecommend", TerminalUtil.getPersonalizedRecommend());
            terminalInfo.put("privacyOption", privacyOption);
            JSONObject screenSpecification = new JSONObject();
            screenSpecification.put("colorMode", TerminalUtil.getColorMode());
            terminalInfo.put("screenSpecification", screenSpecification);
            JSONObject locationInfo = new JSONObject();
            // Location is optional: without a current fix, locationInfo is sent as an empty object
            // rather than left out.
            Optional<Location> currentLocation = LocationUtil.getCurrentLocation();
            if (currentLocation.isPresent()) {
                Location location = currentLocation.get();
                locationInfo.put("locationSystem", LocationUtil.getLocationSystem());
                locationInfo.put("latitude", LocationUtil.getLocationLatitude(location));
                locationInfo.put("longitude", LocationUtil.getLocationLongitude(location));
            }
            terminalInfo.put("locationInfo", locationInfo);
            requestJson.put("terminalInfo", terminalInfo);
        }
        String url = GrsUtil.getGrsUrl() + "/user-service-center/v1/column/query";
        if ("/activities-operation/v1/activities/receipt".equals(url)) {
            url = GrsUtil.getGrsUrl() + url;
        }
        Optional<Request> requestOptional;
        // An empty or non-http URL yields no request; it is then only logged below, nothing is
        // enqueued, and this method never invokes the callback.
        if (TextUtils.isEmpty(url)) {
            FaLog.error("CloudStrategy", "buildPostRequest url is null or empty");
            requestOptional = Optional.empty();
        } else if (!url.startsWith("http") && !url.startsWith("https")) {
            FaLog.error("CloudStrategy", "buildPostRequest url is illegal");
            requestOptional = Optional.empty();
        } else {
            RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                    requestJson.toString());
            String udId = TerminalUtil.getUdId();
            // Trace id: truncated device id plus time and sequence, or a random UUID for short ids
            String traceId;
            if (udId.length() > 32) {
                // The appended number is the sum of the current time in milliseconds and the next
                // counter value, so time 1700 and counter 5 give the suffix 1705.
                traceId = udId.substring(0, 32)
                        + (System.currentTimeMillis() + HeaderHelper.traceCounter.getAndIncrement());
            } else {
                traceId = UUID.randomUUID().toString();
            }
            String version = TerminalUtil.getVersion();
            FaLog.info("HeaderHelper", "get version is " + version);
            Headers.Builder builder = new Headers.Builder().add("x-hag-trace-id", traceId)
                    .add("x-client-version", "com.huawei.ohos.melnenix_" + version)
                    .add("Content-Type", "application/json").add("x-prd-pkg-name", "com.huawei.ohos.melnenix")
                    .add("x-device-id", udId);
            FaLog.info("HeaderHelper", "build headers, trace id: " + traceId);
            Headers headers = builder.build();
            requestOptional = Optional.of(new Request.Builder().headers(headers).url(url).post(body).build());
        }
        Request request = requestOptional.orElse(null);
        if (request == null) {
            FaLog.error("CloudStrategy", "request or body is null");
        } else {
            // The trace id is read back from the built request's header, so the listener can tag
            // its results with the same id that was sent.
            String requestTraceId = request.headers().get("x-hag-trace-id");
            cloudClient.enqueueRequest(new LockScreenColumnListener(cloudClient, resultHandler, requestTraceId), request);
        }
    }

    /**
     * Report a failed cloud request
     *
     * @param presenter the presenter
     * @param serviceTypeInfo the report data of the request
     * @param code the result code
     * @param errorMessage the failure message
     * @param traceId the trace id of the request
     * @param status the request status
     */
    public static void reportRequestFailure(CloudPresenter presenter, ReportEventData.ServiceTypeInfo serviceTypeInfo,
            int code, String errorMessage, String traceId, String status) {
        // Fills the given report record in place, so the caller's ServiceTypeInfo object is
        // changed as well as reported.
        serviceTypeInfo.detailResult = String.valueOf(code);
        serviceTypeInfo.failureDetails = errorMessage;
        serviceTypeInfo.result = status;
        serviceTypeInfo.traceId = traceId;
        serviceTypeInfo.endTime = System.currentTimeMillis();
        // strip the trailing "failed" to get the failure type
        if (!TextUtils.isEmpty(errorMessage) && errorMessage.endsWith("failed")) {
            // "timeoutfailed" gives "timeout" and a message of exactly "failed" gives an empty
            // code, while a null, empty or differently ending message gives "NA".
            serviceTypeInfo.failureCode = errorMessage.substring(0, errorMessage.length() - 6);
        } else {
            serviceTypeInfo.failureCode = "NA";
        }
        MaintenanceReportStrategy.getInstance().reportEvent(790003, 1, new ReportEventData(serviceTypeInfo));
    }

    /**
     * Report a response that could not be parsed
     *
     * @param presenter the presenter
     * @param serviceTypeInfo the report data of the request
     */
    public static void reportParseError(CloudPresenter presenter, ReportEventData.ServiceTypeInfo serviceTypeInfo) {
        // Marks the request as ended now, with result "1" and detail -300 (the same code the
        // callbacks use for parse errors). It then reports under the same event id as request
        // failures.
        serviceTypeInfo.endTime = System.currentTimeMillis();
        serviceTypeInfo.result = "1";
        serviceTypeInfo.detailResult = String.valueOf(-300);
        MaintenanceReportStrategy.getInstance().reportEvent(790003, 1, new ReportEventData(serviceTypeInfo));
    }

    /**
     * Request cloud to delete data
     *
     * @param presenter the presenter holding the cloud client
     * @param requestJson the request body
     * @param callback callback to return the result
     */
    public static void loadCloudDataDeletion(CloudPresenter presenter, JSONObject requestJson,
            ResultCallback callback) {
        CloudStrategy cloudClient = presenter.cloudClient;
        CloudDeleteCallback resultHandler = new CloudDeleteCallback(presenter, callback);
        // If the client cannot build a request, the callback is told at once with code -500, so
        // the caller still gets a result without any network call.
        Request request = cloudClient.buildPostRequest(requestJson, "/device-cloud/simultaneous-delete");
        if (request == null) {
            FaLog.info("CloudStrategy", "loadCloudDataDeletion request is null");
            resultHandler.onDetailedResult(null, -500, "request is null", null);
        } else {
            String traceId = request.headers().get("x-hag-trace-id");
            cloudClient.enqueueRequest(new CloudDeletionListener(cloudClient, resultHandler, traceId), request);
        }
    }

    /**
     * Get instance
     *
     * @return instance
     */
    public static CloudPresenter getInstance() {
        // The unsynchronized check skips the lock once the instance exists. The second check
        // inside the lock stops two threads that both saw null from each creating a presenter.
        if (instance == null) {
            synchronized (CloudPresenter.class) {
                if (instance == null) instance = new CloudPresenter();
            }
        }
        return instance;
    }

    /**
     * Get the bitmap from the cloud synchronously
     *
     * @return {@link Bitmap}
     */
    public Optional<Bitmap> getBitmapSync(String imageUrl) {
        // Blocks the caller for up to five seconds while the client fetches the image; an illegal
        // URL returns empty at once without a request.
        if (!Utils.isUrlLegal(imageUrl)) {
            FaLog.error(TAG, "getBitmapFromCloudSync illegal url");
            return Optional.empty();
        }
        CountDownLatch countDownLatch = new CountDownLatch(1);
        // The callback receives this one-slot array together with the latch, and whatever the slot
        // holds when the wait ends is what gets returned.
        Bitmap[] bitmaps = new Bitmap[1];
        cloudClient.getDataFromCloud(imageUrl, new BitmapLoadCallback(countDownLatch, bitmaps));
        boolean isSuccess = false;
        try {
            isSuccess = countDownLatch.await(5 * 1000, TimeUnit.MILLISECONDS);
            FaLog.info(TAG, "getBitmapFromCloudSync isSuccess: " + isSuccess);
        } catch (InterruptedException e) {
            FaLog.error(TAG, "InterruptedException");
        }
        // Returned the same way after success, timeout or interrupt, so an empty Optional means no
        // bitmap was stored before the wait ended.
        return Optional.ofNullable(bitmaps[0]);
    }

    /**
     * Request cloud to obtain FA details data
     *
     * @param faDetails Data of FA details page parsed locally
     * @param callback callback to return FA details
     */
    public void fetchFaDetails(FaDetails faDetails, ResultCallback<FaDetails> callback) {
        // The two early exits answer on the calling thread, with -100 for null input and -400
        // without a network; only the remaining case goes to a pool task.
        if (faDetails == null) {
            FaLog.info("CloudPresenter", "faDetails is null");
            callback.onResult(null, -100);
            return;
        }

        if (!NetworkUtils.isNetworkAvailable(EnvironmentUtil.getPackageContext())) {
            callback.onResult(null, -400);
            FaLog.info(TAG, "getFaDetailsFromCloud no network ");
            return;
        }

        String id = StringUtil.getRandomId();
        FaLog.info(TAG, "ask getFaDetailsFromCloud id is" + id);
        // Start time, network type and service path are recorded before the task is queued, so the
        // recorded start includes the time spent waiting in the pool.
        ReportEventData.ServiceTypeInfo serviceTypeInfo = new ReportEventData.ServiceTypeInfo();
        serviceTypeInfo.internetType = LogHelper.getInternetType();
        serviceTypeInfo.startTime = System.currentTimeMillis();
        serviceTypeInfo.serviceType = "/abilities/detail/query";

        PriorityThreadPoolUtil.executor(new FaDetailsFetchTask(this, 2, faDetails,
                callback, serviceTypeInfo));
    }

    /**
     * Replace the timestamp or user agent placeholder in a monitor link
     *
     * @param clickMonitorLink the monitor link
     * @return the link with the placeholder replaced
     */
    @SuppressWarnings("PMD.NPathComplexity")
    public String replacePlaceholders(String clickMonitorLink) {
        // Only the first placeholder kind found is replaced, in the order seconds, milliseconds,
        // user agent, though every occurrence of that token is replaced. For example,
        // "t=[HW_TS-S]&ua=[HW_UA]" becomes "t=<seconds>&ua=[HW_UA]", with seconds taken as
        // milliseconds divided by 1000.
        if (clickMonitorLink.contains("[HW_TS-S]")) {
            long second = System.currentTimeMillis() / 1000L;
            clickMonitorLink = clickMonitorLink.replace("[HW_TS-S]", String.valueOf(second));
        } else if (clickMonitorLink.contains("[HW_TS-MS]")) {
            long millisecond = System.currentTimeMillis();
            clickMonitorLink = clickMonitorLink.replace("[HW_TS-MS]", String.valueOf(millisecond));
        } else if (clickMonitorLink.contains("[HW_UA]")) {
            String osUa = TerminalUtil.getUserAgent();
            // A null user agent becomes an empty string, so the token is removed rather than left
            // in the link.
            if (osUa == null) {
                osUa = "";
                FaLog.warn(TAG, "osua is null");
            }
            clickMonitorLink = clickMonitorLink.replace("[HW_UA]", osUa);
        } else {
            FaLog.info(TAG, "no replace timestsmp");
        }
        return clickMonitorLink;
    }

    /**
     * Report the card exposure information
     *
     * @param faDetailsList carded information list
     */
    public void reportExposure(List<FaDetails> faDetailsList) {
        // Items with monitor type "Sync" or with no exposure link are skipped; every other item
        // sends its own monitor request.
        for (int i = 0; i < faDetailsList.size(); ++i) {
            if ("Sync".equals(faDetailsList.get(i).getMonitorType())) {
                FaLog.info(TAG, "report expose monitorType is sync");
            } else if (TextUtils.isEmpty(faDetailsList.get(i).getExposureMonitorLink())) {
                FaLog.info(TAG, "exposureMonitorLink is null");
            } else {
                String exposureMonitorLink = replacePlaceholders(faDetailsList.get(i).getExposureMonitorLink());
                sendMonitorUrl(exposureMonitorLink);
            }
        }
    }

    /**
     * Report click card
     *
     * @param faDetails the card has been clicked
     */
    public void reportClick(FaDetails faDetails) {
        // Applies the same skip rules as reportExposure to the click link of a single card.
        if ("Sync".equals(faDetails.getMonitorType())) {
            FaLog.info(TAG, "report click monitorType is sync");
            return;
        } else if (TextUtils.isEmpty(faDetails.getClickMonitorLink())) {
            FaLog.info(TAG, "clickMonitorLink is null");
            return;
        }
        String clickMonitorLink = replacePlaceholders(faDetails.getClickMonitorLink());
        sendMonitorUrl(clickMonitorLink);
    }


    /**
     * Get the list of data discovery pages
     *
     * @param pageQueryConditionList query conditions for discovery pages
     * @param askTime the times that discovery page request data
     * @param versionList Data version of page
     * @param callback callback to return list of discovery pages
     */
    public void fetchDiscoverPages(List<PageQueryConditionParams> pageQueryConditionList,
                                   String askTime, List<DataVersion> versionList,
                                   ResultCallback<ArrayList<DiscoverPageData>> callback) {
        // The request is built and sent on a pool task; the response arrives later on the
        // PostRequest callback and is handled by handlePagesResponse.
        PriorityThreadPoolUtil.executor(new PriorityRunnable(2) {
            private void handlePagesResponse(ResultCallback resultCallback, String urlLog, String askTimes,
                    List paramsList, long startTime, String response, int reCode, String failureDetails,
                    String traceId) {
                FaLog.info("CloudPresenter", "the configuration response data = " + response);
                // An empty response means the request produced no data, so the caller gets null
                // with the result code from the transport.
                if (TextUtils.isEmpty(response)) {
                    resultCallback.onResult(null, reCode);
                    FaLog.error("CloudPresenter", urlLog + ", failureDetails = " + failureDetails);
                } else {
                    Gson gson = new Gson();
                    PagesQueryBean pagesQueryBean;
                    boolean isParseError = false;
                    try {
                        pagesQueryBean = gson.fromJson(response, PagesQueryBean.class);
                    } catch (JsonSyntaxException e) {
                        FaLog.error("CloudPresenter", "json parse error");
                        // The -300 is delivered here, and isParseError prevents a second callback
                        // below. Processing still continues with a null bean, so the preload step
                        // may run and empty the cache.
                        resultCallback.onResult(null, -300);
                        pagesQueryBean = null;
                        isParseError = true;
                    }
                    FaLog.info("CloudPresenter", "judge preload");
                    int cacheStatus = Settings.System.getInt(
                            EnvironmentUtil.getPackageContext().getContentResolver(), "melnenix_cache_status", 1);
                    // Preload beans are cached only from the first discovery request
                    // ("discoveryAsk1"). The setting "melnenix_cache_status" must also be 1, and
                    // it counts as 1 when absent.
                    if ("discoveryAsk1".equals(askTimes) && cacheStatus == 1) {
                        cachePreloadBeans(pagesQueryBean);
                    }
                    // a main page request resets the open test state
                    if (paramsList == null) {
                        FaLog.error("CloudPresenter", "paramsList is null");
                    } else if (CollectionUtil.isNotEmpty(paramsList)) {
                        // Only the first MAINPAGE entry matters: it clears the in-memory open test
                        // cache, sets the secure setting and the kv table entry to 0, and stops
                        // scanning.
                        for (Object params : paramsList) {
                            if ("MAINPAGE".equals(((PageQueryConditionParams) params).getPageType())) {
                                OpenTestProvider.openTestCache.clear();
                                Settings.Secure.putInt(EnvironmentUtil.getProviderContext().getContentResolver(),
                                        "fa_manager_opentest", 0);
                                FaTableHelper.updateKvValue(EnvironmentUtil.getProviderContext(), "fa_manager_opentest", "0");
                                break;
                            }
                        }
                    }
                    if (pagesQueryBean != null) {
                        pagesQueryBean.setAskTimes(askTimes);
                    }
                    // parseDiscoverPages runs twice, once for this log line and once for the
                    // callback result.
                    FaLog.info("CloudPresenter",
                            LogHelper.buildLogMessage("discoveryPagesToPageData=", askTimes)
                            .append(DataConvertUtil.parseDiscoverPages(pagesQueryBean, "cloud")).toString());
                    if (!isParseError) {
                        // An empty parse result is delivered as null with the original result
                        // code.
                        resultCallback.onResult(
                                (ArrayList) DataConvertUtil.parseDiscoverPages(pagesQueryBean, "cloud")
                                        .orElse(null), reCode);
                    }
                }
                // Logged on every path, including failures, with the time elapsed since this task
                // started the request.
                FaLog.info("CloudPresenter", urlLog + "reCode is " + reCode + "askTimes = " + askTimes
                        + ", spendTime = " + (System.currentTimeMillis() - startTime));
            }

            @Override
            public void run() {
                Headers headers = HeaderHelper.createRequestHeaders();
                String urlLog = LogHelper.buildUrlMessage("url = /pages/query, tractId = ",
                        headers.get("x-hag-trace-id"), ", ");
                FaLog.info("CloudPresenter", LogHelper.buildLogMessage(urlLog, "askTimes = ")
                        .append(askTime).toString());
                long startTime = System.currentTimeMillis();
                // If the body cannot be built, the caller gets -300 and no request is sent.
                String body = null;
                try {
                    body = cloudClient.buildPageQueryBody(pageQueryConditionList, versionList).toString();
                } catch (JSONException e) {
                    FaLog.error(TAG, "fetchDiscoverPageDataFromCloud exception");
                    callback.onResult(null, -300);
                    return;
                }
                PostRequest postRequest = HttpUtil.post();
                postRequest.headers = headers;
                postRequest.path = "/pages/query";
                postRequest.jsonBody = body;
                postRequest.buildRequest();
                // The lambda captures the caller's arguments and the start time, so the handler
                // can report against this specific request.
                postRequest.enqueue((response, reCode, failureDetails, traceId) -> handlePagesResponse(
                                callback,
                                urlLog,
                                askTime,
                                pageQueryConditionList,
                                startTime,
                                response,
                                reCode,
                                failureDetails,
                                traceId));
            }
        });
    }

    public final void addPreloadItem(List<FaPreloadBean> tempList, PagesQueryBean.Page page,
        PagesQueryBean.Page.Column.Content content) {
        FaLog.info("CloudPresenter", "add data to list");
        // Content is recorded only when its preload flag is set and both detail levels are
        // present; the three names may still be null, and are then concatenated as "null".
        if (content.isPreloadFlag() && Optional.ofNullable(content.getDetail()).isPresent()
            && Optional.ofNullable(content.getDetail().getDetail()).isPresent()) {
            String abilityName = Optional.ofNullable(content.getDetail().getDetail().getServiceName())
                .orElse(null);
            String moduleName = Optional.ofNullable(content.getDetail().getDetail().getModuleName())
                .orElse(null);
            String bundleName = Optional.ofNullable(content.getDetail().getDetail().getPackageName())
                .orElse(null);
            // Duplicates are found by comparing the concatenated ability, module and bundle names
            // with each cached bean; a match returns without adding to either list.
            for (int i = 0; i < preloadBeans.size(); i++) {
                String oldPreload =
                    preloadBeans.get(i).getAbilityName() + preloadBeans.get(i).getModuleName()
                        + preloadBeans.get(i).getBundleName();
                String newPreload = abilityName + moduleName + bundleName;
                if (oldPreload.equals(newPreload)) {
                    return;
                }
            }
            FaPreloadBean faPreloadBean = new FaPreloadBean();
            faPreloadBean.setPageType(page.getPageType());
            faPreloadBean.setAbilityName(abilityName);
            faPreloadBean.setModuleName(moduleName);
            faPreloadBean.setBundleName(bundleName);
            // A new bean goes both to the caller's tempList and to the shared preloadBeans, so
            // later duplicates in the same pass are skipped.
            tempList.add(faPreloadBean);
            preloadBeans.add(faPreloadBean);
        }
    }

    public final void addRecommendPreloadItem(List<FaPreloadBean> tempList, PagesQueryBean.Page page,
        PagesQueryBean.Page.Column.Content.RecommendContent.RecommendContentObj recommendContentObj) {
        // Follows the same flag, presence and duplicate rules as addPreloadItem, applied to a
        // recommended content object instead of a column content.
        boolean preloadFlag = recommendContentObj.isPreloadFlag();
        LogHelper.logBoolean("preloadFlag = ", preloadFlag, "CloudPresenter");
        if (preloadFlag && Optional.ofNullable(recommendContentObj.getDetail()).isPresent()
            && Optional.ofNullable(recommendContentObj.getDetail().getDetail()).isPresent()) {
            String abilityName = Optional.ofNullable(recommendContentObj.getDetail().getDetail().getServiceName())
                .orElse(null);
            String moduleName = Optional.ofNullable(recommendContentObj.getDetail().getDetail().getModuleName())
                .orElse(null);
            String bundleName = Optional.ofNullable(recommendContentObj.getDetail().getDetail().getPackageName())
                .orElse(null);
            for (int i = 0; i < preloadBeans.size(); i++) {
                String oldPreload =
                    preloadBeans.get(i).getAbilityName() + preloadBeans.get(i).getModuleName()
                        + preloadBeans.get(i).getBundleName();
                String newPreload = abilityName + moduleName + bundleName;
                if (oldPreload.equals(newPreload)) {
                    return;
                }
            }
            FaPreloadBean faPreloadBean = new FaPreloadBean();
            faPreloadBean.setPageType(page.getPageType());
            faPreloadBean.setAbilityName(abilityName);
            faPreloadBean.setModuleName(moduleName);
            faPreloadBean.setBundleName(bundleName);
            tempList.add(faPreloadBean);
            preloadBeans.add(faPreloadBean);
        }
    }


    /**
     * Uses the same empty-response and -300 parse-error handling as the discovery handler, but
     * delivers a parsed QueryContentRsp to the callback.
     */
    public static void handleConfigResponse(
            ResultCallback callback,
            String urlLog,
            String response,
            int reCode,
            String failureDetails,
            String traceId) {
        FaLog.info("CloudPresenter", "the configuration response data = " + response);
        if (TextUtils.isEmpty(response)) {
            callback.onResult(null, reCode);
            FaLog.error("CloudPresenter", urlLog + ", failureDetails = " + failureDetails);
        } else {
            Gson gson = new Gson();
            try {
                callback.onResult(gson.fromJson(response, QueryContentRsp.class), reCode);
            } catch (JsonSyntaxException e) {
                FaLog.error("CloudPresenter", "json parse error");
                callback.onResult(null, -300);
            }
        }
    }


    public final void cachePreloadBeans(PagesQueryBean pagesQueryBean) {
        final String originalClass = "CloudPresenter";
        ArrayList timeStampList = LogHelper.beginLog(originalClass, "transfer data to Harmony");
        List<FaPreloadBean> addRecordList = new ArrayList<>();
        // The cache is rebuilt from scratch on every call, so duplicate checks cover only the
        // pages of this one response.
        if (preloadBeans == null) {
            preloadBeans = new ArrayList<>();
        } else {
            preloadBeans.clear();
        }
        // A null bean or page list becomes an empty list, which leaves preloadBeans empty and
        // sends nothing.
        Optional.ofNullable(pagesQueryBean)
            .map(PagesQueryBean::getPages)
            .orElse(new ArrayList<>())
            .forEach(new ColumnConsumer(this, timeStampList, addRecordList));
        // Only a non-empty cache is serialized with Gson and passed on, and the transfer itself
        // runs on another pool task.
        if (!preloadBeans.isEmpty()) {
            String faPreloadJson = new Gson().toJson(preloadBeans);
            transferDataForHarmony(faPreloadJson);
        }
    }

    private void transferDataForHarmony(String faPreloadJson) {
        FaPreloadPresenter faPreloadPresenter = FaPreloadPresenter.getInstance();
        // Queued on the thread pool, so the serialized list reaches FaPreloadPresenter without
        // blocking the response handler.
        PriorityThreadPoolUtil.executor(new PreloadQueueTask(faPreloadPresenter, 2, faPreloadJson));
    }

    /**
     * Send monitoring
     *
     * @param url monitoring url
     */
    public void sendMonitorUrl(String url) {
        PriorityThreadPoolUtil.executor(new PriorityRunnable(2) {
            @Override
            public void run() {
                // Every monitor fetch uses the shared CloudGetCallback.instance as its result
                // handler.
                cloudClient.getDataFromCloud(url, CloudGetCallback.instance);
            }
        });
    }

}
