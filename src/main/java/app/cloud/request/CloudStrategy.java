/*
 * Builds JSON request bodies that describe the device and a query, posts them to cloud endpoints
 * through OkHttp, and turns each outcome into a result code and data for the caller's callback. A
 * public method assembles a JSONObject, often adding shared device data through putTerminalInfo.
 * buildPostRequest or buildPostTagRequest then turns it into a POST against the base URL from
 * GrsUtil, with headers from HeaderHelper. enqueueRequest sends it asynchronously, routing
 * transport errors to onRequestFailure and completed exchanges to onRequestResponse, where each
 * handler reads the body, parses it with Gson where a bean is expected and reports to the caller.
 * No instance fields are kept, but putTerminalInfo writes the last reported location into
 * LocationUtil as a side effect.
 */
package app.cloud.request;

import android.location.Location;
import android.text.TextUtils;

import ability.form.callback.DetailedResultCallback;
import ability.form.callback.ResultCallback;

import app.net.HeaderHelper;

import app.util.LogHelper;

import com.huawei.abilitygallery.support.expose.entities.AbilitySpaceQueryEnum;
import com.huawei.abilitygallery.support.expose.entities.ActionTypeEnum;
import com.huawei.abilitygallery.support.expose.entities.ColumnQueryConditionParams;
import com.huawei.abilitygallery.support.expose.entities.DataVersion;
import com.huawei.abilitygallery.support.expose.entities.FaDetails;
import com.huawei.abilitygallery.support.expose.entities.HuaShanDeletionContentParams;
import com.huawei.abilitygallery.support.expose.entities.PageQueryConditionParams;
import com.huawei.abilitygallery.support.expose.entities.ReceiptContentParams;
import com.huawei.abilitygallery.support.expose.entities.SupportFeature;
import com.huawei.abilitygallery.support.strategy.cloud.bean.AbilitiesQueryBean;
import com.huawei.abilitygallery.support.strategy.cloud.bean.AbilitySpaceQueryBean;
import com.huawei.abilitygallery.support.strategy.cloud.bean.ColumnQueryBean;
import com.huawei.abilitygallery.util.CollectionUtil;
import com.huawei.abilitygallery.util.FaLog;
import com.huawei.abilitygallery.util.GrsUtil;
import com.huawei.abilitygallery.util.HttpUtil;
import com.huawei.abilitygallery.util.LocationUtil;
import com.huawei.abilitygallery.util.Sha256Util;
import com.huawei.abilitygallery.util.StringUtil;
import com.huawei.abilitygallery.util.TerminalUtil;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.io.IOException;
import java.net.BindException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.net.UnknownServiceException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Optional;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Cloud Interface Layer
 */
public class CloudStrategy {
    /**
     * Log tag used by every log call in this class, including the anonymous callbacks and the
     * LogHelper calls that take it as their last argument.
     */
    private static final String CLOUD_STRATEGY_TAG = "CloudStrategy";

    /**
     * Feedback submitting
     */
    public static final String FEEDBACK_SUBMIT = "FEEDBACK_SUBMIT";

    /**
     * Feedback initialization
     */
    public static final String FEEDBACK_INITIAL = "FEEDBACK_INITIAL";

    /**
     * Callback for the result of a cloud request
     */
    public interface ResponseCallback {
        /**
         * on request failure
         *
         * @param code Error code
         * @param message Error message
         */
        void onRequestFailure(int code, String message);

        /**
         * When the remote request respond
         *
         * @param response OKhttp Called response
         * @param message Response information
         * @throws IOException Response failure
         */
        void onRequestResponse(Response response, String message) throws IOException;
    }

    /**
     * request content of huashan deletion content
     *
     * @param deletionContentParams huashan deletion content param object
     * @throws JSONException json exception
     */
    public void requestHuaShanDeletionContent(HuaShanDeletionContentParams
            deletionContentParams) throws JSONException {
        // With null params the method still posts, sending an empty JSON object with neither
        // deleteContent nor triggerType, rather than returning early.
        FaLog.info(CLOUD_STRATEGY_TAG, "buildHuaShanDeletionContentQueryBody");
        JSONObject deleteContentJsonObject;
        if (deletionContentParams == null) {
            FaLog.error(CLOUD_STRATEGY_TAG, "HuaShanDeletionContentParams is null");
            deleteContentJsonObject = new JSONObject();
        } else {
            // Each getter fills one key of the nested object; getSourceFiled supplies the value
            // stored under "sourceField".
            JSONObject contentBodyObject = new JSONObject();
            contentBodyObject.put("source", deletionContentParams.getSource());
            contentBodyObject.put("appName", deletionContentParams.getAppName());
            contentBodyObject.put("sourceField", deletionContentParams.getSourceFiled());
            contentBodyObject.put("sourceId", deletionContentParams.getSourceId());
            contentBodyObject.put("requestTime", deletionContentParams.getRequestTime());

            // Final shape is {deleteContent: {...}, triggerType: "huashan"}, with the fixed
            // trigger value beside the nested content.
            deleteContentJsonObject = new JSONObject();
            deleteContentJsonObject.put("deleteContent", contentBodyObject);
            deleteContentJsonObject.put("triggerType", "huashan");
        }
        // The relative path gets the "/user-service-center/v1" prefix and the base URL inside
        // buildPostRequest, which returns null when the JSON or the resulting URL fails its
        // checks.
        Request request = buildPostRequest(deleteContentJsonObject,
                "/device-cloud/simultaneous-delete");
        // There is no caller callback here, so a request that could not be built is only logged
        // and the method returns without sending anything.
        if (request == null) {
            FaLog.info(CLOUD_STRATEGY_TAG, "requestHuaShanDeletionContent request is null");
            return;
        }
        // Both outcomes are only logged; the caller gets no result from this deletion request.
        enqueueRequest(new ResponseCallback() {
            @Override
            public void onRequestResponse(Response response, String result) throws IOException {
                // Any HTTP status, 4xx and 5xx included, arrives here and is logged under the
                // "onRequestSuccess" text with its real code.
                FaLog.info(CLOUD_STRATEGY_TAG,
                        LogHelper.newBuilder("HuaShanDeletionContent onRequestSuccess code is ")
                                .append(response.code())
                                .toString());
            }

            @Override
            public void onRequestFailure(int code, String message) {
                // The code here is always -200 from enqueueRequest, either because no client was
                // available or because a transport IOException occurred.
                LogHelper.infoWithCode("HuaShanDeletionContent onRequestFail code is ", code,
                        CLOUD_STRATEGY_TAG);
            }
        }, request);
    }

    /**
     * Report receipts
     *
     * @param receiptContent Receipt content
     * @throws JSONException JSON exception
     */
    public void reportReceipt(List<ReceiptContentParams> receiptContent) throws JSONException {
        // A null or empty list returns before any device data is gathered, so no request is sent.
        if (CollectionUtil.isEmpty(receiptContent)) {
            FaLog.error(CLOUD_STRATEGY_TAG, "receiptBusiness params is null");
            return;
        }
        JSONObject contentBodyObject = new JSONObject();

        // The device id is sent as the SHA-256 hash of TerminalUtil.getUdId(), not as the raw
        // value.
        String deviceId = Sha256Util.getSha256(TerminalUtil.getUdId());
        JSONObject endPointObject = new JSONObject();
        endPointObject.put("deviceId", deviceId);
        endPointObject.put("prdVer", TerminalUtil.getVersion());
        endPointObject.put("phoneType", TerminalUtil.getPhoneType());
        endPointObject.put("sysVer", TerminalUtil.getSystemVersion());
        endPointObject.put("deviceType", TerminalUtil.getDeviceTypeForReceipt());
        // Upper-casing with Locale.ENGLISH keeps the brand independent of the device language,
        // where locale rules such as the Turkish dotted i could change letters.
        endPointObject.put("brand", TerminalUtil.getBrand().toUpperCase(Locale.ENGLISH));

        // The ohosVersion key appears only when the value is non-null, so the receiving side must
        // accept its absence.
        if (TerminalUtil.getOhosVersion() != null) {
            String ohosVersion = TerminalUtil.getOhosVersion();
            endPointObject.put("ohosVersion", ohosVersion);
            FaLog.debug(CLOUD_STRATEGY_TAG, "ohosVersion is " + ohosVersion);
        }

        // Nesting is body.endpoint = {locale, device}, and locationInfo, when present, goes inside
        // device; putTerminalInfo instead puts it directly in terminalInfo.
        JSONObject deviceObject = new JSONObject();
        deviceObject.put("locale", TerminalUtil.getLanguage());
        // Unlike putTerminalInfo, this path never updates LocationUtil's report location; an
        // absent location simply leaves locationInfo out.
        Optional<Location> locationOptional = LocationUtil.getCurrentLocation();
        if (locationOptional.isPresent()) {
            FaLog.info(CLOUD_STRATEGY_TAG, "buildEndPoint, location is present");
            Location location = locationOptional.get();
            JSONObject locationInfoObject = new JSONObject();
            locationInfoObject.put("locationSystem", LocationUtil.getLocationSystem());
            locationInfoObject.put("latitude", LocationUtil.getLocationLatitude(location));
            locationInfoObject.put("longitude", LocationUtil.getLocationLongitude(location));

            endPointObject.put("locationInfo", locationInfoObject);
        }
        deviceObject.put("device", endPointObject);
        contentBodyObject.put("endpoint", deviceObject);
        JSONArray receiptObjectArray = new JSONArray();
        // Elements become receipt objects in list order, and a null element ends the loop, so it
        // and every later element are left out. For example [a, null, b] sends only a.
        for (int index = 0; index < receiptContent.size(); index++) {
            JSONObject receiptObject = new JSONObject();
            if (CollectionUtil.isEmpty(receiptContent)) {
                break;
            }
            ReceiptContentParams singleParam = receiptContent.get(index);
            if (singleParam == null) {
                break;
            }
            receiptObject.put("activityId", singleParam.getActivityId());
            receiptObject.put("actionType", singleParam.getActionType());
            receiptObject.put("abilityId", singleParam.getAbilityId());
            receiptObject.put("receiptType", singleParam.getReceiptType());
            receiptObject.put("promotionTraceId", singleParam.getPromotionTraceId());
            // exposureArea is converted to a string with String.valueOf, while exposureDuration
            // and ts are put with whatever types their getters return.
            receiptObject.put("exposureArea", String.valueOf(singleParam.getExposureArea()));
            receiptObject.put("exposureDuration", singleParam.getExposureDuration());
            receiptObject.put("ts", singleParam.getTs());
            // The linkType is only sent for the USE action type
            if (ActionTypeEnum.USE.getType().equals(singleParam.getActionType())) {
                receiptObject.put("linkType", singleParam.getLinkType());
            }
            receiptObjectArray.put(receiptObject);
        }
        // The list can be an empty JSON array: with [null, a] the loop stops at once, yet the
        // request is still sent with endpoint data and no receipts.
        contentBodyObject.put("receiptList", receiptObjectArray);
        FaLog.debug(CLOUD_STRATEGY_TAG, "request body= " + contentBodyObject);
        // This is the one path that buildPostRequest leaves without the "/user-service-center/v1"
        // prefix, so it is appended directly to the base URL.
        Request request = buildPostRequest(contentBodyObject,
                "/activities-operation/v1/activities/receipt");
        if (request == null) {
            FaLog.error(CLOUD_STRATEGY_TAG, "request is null");
            return;
        }
        // Handler checks for a null response, reads the body only to log it, classifies the status
        // by code and closes the response on each path that gets past the null check.
        enqueueRequest(new ResponseCallback() {
            @Override
            public void onRequestResponse(Response response, String result) throws IOException {
                FaLog.info(CLOUD_STRATEGY_TAG, "receiptBusiness success");
                if (response == null) {
                    FaLog.error(CLOUD_STRATEGY_TAG, "receiptBusiness response is null");
                    return;
                }
                String responseBodyStr;
                try {
                    // The body is read before the status is examined, so the server's reply is
                    // logged whatever the code turns out to be.
                    responseBodyStr = response.body().string();
                } catch (IOException exception) {
                    FaLog.error(CLOUD_STRATEGY_TAG, "receiptBusiness read body fail");
                    closeResponse(response);
                    return;
                }
                FaLog.debug(CLOUD_STRATEGY_TAG,
                        LogHelper.newBuilder("receipt business success,response body is:")
                                .append(responseBodyStr)
                                .toString());
                int code = response.code();
                // Only exactly 200 counts as success; any other status, including other 2xx codes,
                // is logged as a failure.
                if (code != 200) {
                    LogHelper.errorWithCode("receiptBusiness fail, result code is:", code,
                            CLOUD_STRATEGY_TAG);
                } else {
                    LogHelper.infoWithCode("receiptBusiness success, result code is:", code,
                            CLOUD_STRATEGY_TAG);
                }
                // Closing releases the underlying connection back to the client after the body has
                // been consumed.
                closeResponse(response);
            }

            @Override
            public void onRequestFailure(int code, String message) {
                // Transport failures and a missing client land here with -200 and are only logged.
                LogHelper.infoWithCode("receiptBusiness fail code is", code, CLOUD_STRATEGY_TAG);
            }
        }, request);
    }

    /**
     * query ColumnBean data
     *
     * @param columnparams Column query condition
     * @param queryId Page data request ID
     * @param callback Internal interface for query service callback
     * @param isFromBaliList Is it a bali request collection
     * @throws JSONException JSON exception
     */
    public void queryColumn(ColumnQueryConditionParams columnparams, String queryId,
            DetailedResultCallback<ColumnQueryBean> callback, boolean[] isFromBaliList)
            throws JSONException {
        // testFlag is put as the string "0", as in the page, item and detail bodies built in this
        // class.
        JSONObject contentBodyObject = new JSONObject();
        contentBodyObject.put("testFlag", "0");

        // With null params the body still goes out, carrying only testFlag and terminalInfo with
        // no queryCondition.
        if (columnparams == null) {
            FaLog.error(CLOUD_STRATEGY_TAG, "buildColumnQueryCondition params is null");
        } else {
            JSONObject queryConditionObject = new JSONObject();
            queryConditionObject.put("queryType", columnparams.getQueryType());
            queryConditionObject.put("pageId", columnparams.getPageId());
            queryConditionObject.put("columnId", columnparams.getColumnId());

            // Pagination is nested as queryCondition.paginationReq, holding limit and start copied
            // from the params.
            JSONObject paginationObject = new JSONObject();
            paginationObject.put("limit", columnparams.getLimit());
            paginationObject.put("start", columnparams.getStart());

            queryConditionObject.put("paginationReq", paginationObject);
            contentBodyObject.put("queryCondition", queryConditionObject);
        }

        // isAdvisoryForNull is false, so location data is added when available; any true entry in
        // isFromBaliList adds the fixed screen fields to terminalInfo.
        putTerminalInfo(contentBodyObject, false, isFromBaliList);

        FaLog.info(CLOUD_STRATEGY_TAG, "queryColumnAsync queryPage id is " + queryId);

        // After prefixing, the request targets "/user-service-center/v1/column/query" under the
        // base URL.
        Request request = buildPostRequest(contentBodyObject,
                "/column/query");
        if (request == null) {
            FaLog.info(CLOUD_STRATEGY_TAG, "queryColumnAsync request is null");
            // -500 marks a request that could not be built; the trace id is null because no
            // headers exist yet.
            callback.onDetailedResult(null, -500, "request is null", null);
            return;
        }
        // The trace id comes from the headers built by HeaderHelper and is handed on so each
        // reported outcome can carry it; it is null if that header is absent.
        String traceId = request.headers().get("x-hag-trace-id");
        // Response handling is delegated to ColumnQueryListener, given this instance, the query
        // id, the caller's callback and the trace id.
        enqueueRequest(new ColumnQueryListener(this, queryId, callback, traceId), request);
    }

    /**
     * query PageBean data
     *
     * @param parames Query condition sets
     * @param versions PaegBean data versions set
     * @throws JSONException JSON exception
     * @return A JSONObject that is sent to obtain PageBean data
     */
    public JSONObject buildPageQueryBody(List<PageQueryConditionParams> parames,
            List<DataVersion> versions) throws JSONException {
        // Only builds the body; posting it is left to the caller. The returned object holds
        // testFlag, optional pageVersionList, optional queryConditionList and usually
        // terminalInfo.
        JSONObject contentBodyObject = new JSONObject();
        contentBodyObject.put("testFlag", "0");

        // Each DataVersion serializes itself through getJSONObject, and the pageVersionList key is
        // omitted entirely when the list is null or empty.
        if (CollectionUtil.isNotEmpty(versions)) {
            JSONArray versionObjectList = new JSONArray();
            for (DataVersion version : versions) {
                JSONObject versionObject = version.getJSONObject();
                versionObjectList.put(versionObject);
            }
            contentBodyObject.put("pageVersionList", versionObjectList);
        }

        // A null list returns here, so the body has no queryConditionList and no terminalInfo at
        // all. An empty list instead continues and reaches putTerminalInfo with a zero-length flag
        // array.
        if (parames == null) {
            FaLog.error(CLOUD_STRATEGY_TAG, "buildPageQueryBody paramsList is null");
            return contentBodyObject;
        }
        JSONArray queryConditionList = new JSONArray();
        if (CollectionUtil.isNotEmpty(parames)) {
            for (PageQueryConditionParams param : parames) {
                JSONObject versionQueryObject = new JSONObject();
                versionQueryObject.put("queryType", param.getQueryType());
                // pageId is sent only for BY_PAGE_ID and pageType only for BY_PAGE_TYPE; any other
                // query type sends queryType alone.
                if ("BY_PAGE_ID".equals(param.getQueryType())) {
                    versionQueryObject.put("pageId", param.getPageId());
                }
                if ("BY_PAGE_TYPE".equals(param.getQueryType())) {
                    versionQueryObject.put("pageType", param.getPageType());
                }
                queryConditionList.put(versionQueryObject);
            }
            contentBodyObject.put("queryConditionList", queryConditionList);
        }

        // One flag per condition in list order. For example, conditions with pageType "BALI" and
        // then any other value give [true, false].
        boolean[] isFromBaliList = new boolean[parames.size()];
        if (CollectionUtil.isNotEmpty(parames)) {
            for (int index = 0; index < parames.size(); index++) {
                PageQueryConditionParams params = parames.get(index);
                // The literal comes first in equals, so a null pageType counts as false. The check
                // looks at pageType whatever the queryType is.
                if ("BALI".equals(params.getPageType())) {
                    isFromBaliList[index] = true;
                } else {
                    isFromBaliList[index] = false;
                }
            }
        }
        // All conditions share one terminalInfo object, so a single true flag puts the fixed
        // screen fields into the body for every condition.
        putTerminalInfo(contentBodyObject, false, isFromBaliList);

        return contentBodyObject;
    }

    /**
     * query AbilitySpaceQueryBean information
     *
     * @param abilitySpaceIds Ability space ID list
     * @param callback Internal interface for query service callback
     * @throws JSONException JSON exception
     */
    public void queryAbilitySpaceDetails(List<String> abilitySpaceIds,
            ResultCallback<AbilitySpaceQueryBean> callback) throws JSONException {
        // abilitySpaceIds must be non-null. Result codes: -500 when the request was not built.
        // -100 for a null response, a null or empty body, or a body that does not parse or parses
        // to null. -200 for a non-200 status or a transport failure. 200 comes with the parsed
        // bean.
        StringBuilder idListStringBuilder = new StringBuilder();
        // Converting to a String array is for the log line and the JSON array; a null list throws
        // here before anything is sent.
        idListStringBuilder.append("queryAbilitySpaceDetails idList is ").append(
                Arrays.toString(abilitySpaceIds.toArray(new String[0])));
        FaLog.debug(CLOUD_STRATEGY_TAG, idListStringBuilder.toString());

        JSONObject contentBodyObject = new JSONObject();
        // JSONArray is built from the String array, so the ids keep their order and duplicates are
        // sent as they are.
        contentBodyObject.put("abilitySpaceIdList", new JSONArray(abilitySpaceIds.toArray(
                new String[0])));
        contentBodyObject.put("type", AbilitySpaceQueryEnum.QUERY_BY_ID.getType());
        // The single false flag adds no fixed screen fields, and isAdvisoryForNull false means
        // location data is included when available.
        putTerminalInfo(contentBodyObject, false, new boolean[] {false});

        Request request = buildPostRequest(contentBodyObject,
                "/ability/space/query");
        if (request == null) {
            FaLog.info(CLOUD_STRATEGY_TAG, "request is null");
            callback.onResult(null, -500);
            return;
        }
        enqueueRequest(new ResponseCallback() {
            @Override
            public void onRequestResponse(Response response, String result) throws IOException {
                FaLog.info(CLOUD_STRATEGY_TAG, "get result queryAbilitySpaceDetails");
                if (response == null) {
                    FaLog.error(CLOUD_STRATEGY_TAG, "response result is null");
                    callback.onResult(null, -100);
                    return;
                }
                // The status is checked before the body is read, so a non-200 reply returns -200
                // with its body left unread.
                int code = response.code();
                if (code != 200) {
                    LogHelper.errorWithCode("get result code is ", code, CLOUD_STRATEGY_TAG);
                    callback.onResult(null, -200);
                    return;
                }
                ResponseBody responseBody = response.body();
                if (responseBody == null) {
                    FaLog.error(CLOUD_STRATEGY_TAG, "responseBody is null");
                    callback.onResult(null, -100);
                    return;
                }
                String responseResultStr;
                try {
                    responseResultStr = responseBody.string();
                } catch (IOException exception) {
                    FaLog.error(CLOUD_STRATEGY_TAG, "query ability space details read body fail");
                    callback.onResult(null, -200);
                    closeResponse(response);
                    return;
                }
                if (TextUtils.isEmpty(responseResultStr)) {
                    FaLog.error(CLOUD_STRATEGY_TAG, "responseResultStr is null");
                    callback.onResult(null, -100);
                    return;
                }
                // Gson maps the JSON onto the bean by field names. A body of exactly "null" parses
                // to null without throwing and is caught by the null check below.
                Gson gson = new Gson();
                AbilitySpaceQueryBean dataBean;
                try {
                    dataBean = gson.fromJson(responseResultStr, AbilitySpaceQueryBean.class);
                } catch (JsonParseException exception) {
                    FaLog.error(CLOUD_STRATEGY_TAG, "query ability space details parse fail");
                    callback.onResult(null, -100);
                    return;
                }
                if (dataBean == null) {
                    FaLog.error(CLOUD_STRATEGY_TAG, "query ability space details dataBean is null");
                    callback.onResult(null, -100);
                    return;
                }
                // 200 here is a literal success code matching the status already checked, and the
                // parsed bean goes with it.
                callback.onResult(dataBean, 200);
            }

            @Override
            public void onRequestFailure(int code, String message) {
                LogHelper.errorWithCode("onRequestFail code: ", code, CLOUD_STRATEGY_TAG);
                // Every transport failure is collapsed to -200 without the message from
                // enqueueRequest.
                callback.onResult(null, -200);
            }
        }, request);
    }

    /**
     * query ability details
     *
     * @param queryId Ability ID
     * @param faDetails Conditions for program query
     * @param callback Internal interface for query service callback
     * @throws JSONException JSON exception
     */
    public void queryAbilitiesDetails(String queryId, FaDetails faDetails,
            DetailedResultCallback<AbilitiesQueryBean> callback) throws JSONException {
        FaLog.debug(CLOUD_STRATEGY_TAG, "queryAbilitiesDetailsAsync abilityId is " + queryId);
        JSONObject contentBodyObject = new JSONObject();

        // queryCondition is a two-element array: first {abilityId: queryId}, then an object that
        // holds packageInfo, or stays {} when faDetails is null. Example: [{"abilityId": id}, {}].
        JSONArray queryConditionArray = new JSONArray();
        contentBodyObject.put("queryCondition", queryConditionArray);

        JSONObject queryIdObject = new JSONObject();
        queryIdObject.put("abilityId", queryId);
        queryConditionArray.put(queryIdObject);

        JSONObject faDetailsObject = new JSONObject();
        queryConditionArray.put(faDetailsObject);

        if (faDetails == null) {
            FaLog.info(CLOUD_STRATEGY_TAG, "faDetails is null");
        } else {
            JSONObject packageInfoObject = new JSONObject();
            faDetailsObject.put("packageInfo", packageInfoObject);
            packageInfoObject.put("packageName", faDetails.getPackageName());
            packageInfoObject.put("moduleName", faDetails.getModuleName());
            // The ability name from FaDetails is sent under the key "serviceName".
            packageInfoObject.put("serviceName", faDetails.getAbilityName());
        }

        contentBodyObject.put("testFlag", "0");

        // isAdvisoryForNull is true here, so no location data is sent and LocationUtil's report
        // location is left as it was.
        putTerminalInfo(contentBodyObject, true, new boolean[] {false});
        Request request = buildPostRequest(contentBodyObject,
                "/abilities/detail/query");
        if (request == null) {
            FaLog.info(CLOUD_STRATEGY_TAG, "request is null");
            callback.onDetailedResult(null, -500, "request is null", null);
            return;
        }
        String traceId = request.headers().get("x-hag-trace-id");
        enqueueRequest(new ResponseCallback() {
            @Override
            public void onRequestResponse(Response response, String result) throws IOException {
                LogHelper.appendAndLog(
                        LogHelper.newBuilder("get result AbilitiesDetailsAsync abilityId is "),
                        queryId, CLOUD_STRATEGY_TAG);
                // isSuccess gathers the two early failures, a null response and a non-200 status,
                // so both reach one logged return after reporting.
                boolean isSuccess = true;
                if (response == null) {
                    FaLog.error(CLOUD_STRATEGY_TAG, "query ability details response result is null");
                    callback.onDetailedResult(null, -100, "result is null", traceId);
                    isSuccess = false;
                } else {
                    int code = response.code();
                    if (code != 200) {
                        LogHelper.errorWithCode("query ability details get result code is ", code,
                                CLOUD_STRATEGY_TAG);
                        // Unlike the space query, a non-200 status is forwarded as the result code
                        // itself, for example 404, with a null message.
                        callback.onDetailedResult(null, code, null, traceId);
                        closeResponse(response);
                        isSuccess = false;
                    }
                }
                if (!isSuccess) {
                    FaLog.info(CLOUD_STRATEGY_TAG, "queryAbilitiesDetailsAsync onRequestSuccess is fail");
                    return;
                }

                // Reached only with a non-null response whose status is exactly 200.
                ResponseBody responseBody = response.body();
                if (responseBody == null) {
                    FaLog.error(CLOUD_STRATEGY_TAG, "query ability details responseBody is null");
                    callback.onDetailedResult(null, -100, "responseBody is null", traceId);
                    closeResponse(response);
                    return;
                }
                String responseResultStr;
                try {
                    responseResultStr = responseBody.string();
                } catch (IOException exception) {
                    FaLog.error(CLOUD_STRATEGY_TAG, "query ability details read body fail");
                    callback.onDetailedResult(null, -200, "read body fail", traceId);
                    closeResponse(response);
                    return;
                }
                if (TextUtils.isEmpty(responseResultStr)) {
                    FaLog.error(CLOUD_STRATEGY_TAG, "query ability details responseResultStr is null");
                    callback.onDetailedResult(null, -100, "responseResultStr res str is null", traceId);
                    closeResponse(response);
                    return;
                }
                Gson gson = new Gson();
                AbilitiesQueryBean dataBean;
                try {
                    // A parse error is turned into a null bean so it shares the -100 "dataBean is
                    // null" path.
                    dataBean = gson.fromJson(responseResultStr, AbilitiesQueryBean.class);
                } catch (JsonParseException exception) {
                    dataBean = null;
                }
                if (dataBean == null) {
                    FaLog.error(CLOUD_STRATEGY_TAG, "dataBean is null");
                    callback.onDetailedResult(null, -100, "dataBean is null", traceId);
                    closeResponse(response);
                    return;
                }
                // On success the parsed bean goes to the caller with 200 and the trace id, and the
                // response is then closed.
                callback.onDetailedResult(dataBean, 200, null, traceId);
                closeResponse(response);
            }

            @Override
            public void onRequestFailure(int code, String message) {
                StringBuilder idStringbuilder = new StringBuilder();
                idStringbuilder
                        .append("queryAbilitiesDetailsAsync onRequestFail code is: ")
                        .append(code)
                        .append("ability id is ")
                        .append(queryId);
                FaLog.error(CLOUD_STRATEGY_TAG, idStringbuilder.toString());
                // The message passed on is the one built by enqueueRequest from the exception
                // class name, or null when no client existed.
                callback.onDetailedResult(null, -200, message, traceId);
            }
        }, request);
    }

    /**
     * Get data from cloud
     *
     * @param url URL to request
     * @param callback Internal interface for query service callback
     */
    public void getDataFromCloud(String url, final ResultCallback<ResponseBody> callback) {
        // This is a GET built from a full URL, not through buildPostRequest, so it gets neither
        // the base URL, the path prefix nor the HeaderHelper headers.
        FaLog.info(CLOUD_STRATEGY_TAG, "getDataFromCloud");
        ResponseCallback responseCallback = new ResponseCallback() {
            @Override
            public void onRequestResponse(Response response, String result) throws IOException {
                // The response is used without a null check, unlike the other handlers in this
                // class.
                ResponseBody responseBody = response.body();

                int code = response.code();
                LogHelper.infoWithCode("getDataFromCloud: responseBody's code = ",
                        code, CLOUD_STRATEGY_TAG);
                if (responseBody == null) {
                    FaLog.error(CLOUD_STRATEGY_TAG, "getDataFromCloud: responseBody is null");
                    // The HTTP status is passed through unchanged in both branches, so the
                    // callback must check the code itself; a 500 with a body still arrives with
                    // the body.
                    callback.onResult(null, code);
                    closeResponse(response);
                    return;
                }
                // The response is closed as soon as onResult returns, so the callback must consume
                // the body inside onResult; reading it later fails.
                callback.onResult(responseBody, code);
                closeResponse(response);
            }

            @Override
            public void onRequestFailure(int code, String message) {
                LogHelper.errorWithCode("onRequestFail code is: ", code, CLOUD_STRATEGY_TAG);
                callback.onResult(null, code);
            }
        };

        FaLog.info(CLOUD_STRATEGY_TAG, "getResponse");
        // A null URL reports -200 on the calling thread, before any network work.
        if (url == null) {
            FaLog.error(CLOUD_STRATEGY_TAG, "url is null");
            responseCallback.onRequestFailure(-200, null);
            return;
        }
        // OkHttp's Request.Builder.url throws IllegalArgumentException for a URL it cannot parse,
        // and that reaches this method's caller instead of the callback.
        Request request = new Request.Builder().url(url).build();
        OkHttpClient okHttpClient = HttpUtil.getSecureOkHttpClient();
        if (okHttpClient == null) {
            FaLog.error(CLOUD_STRATEGY_TAG, "okHttpClient is null");
            responseCallback.onRequestFailure(-200, null);
            return;
        }
        // The call is enqueued with a CloudCallback wrapping this instance and the local handler,
        // rather than going through enqueueRequest.
        okHttpClient.newCall(request).enqueue(new CloudCallback(this, responseCallback));
    }

    /**
     * Request Feedback Data
     *
     * @param jsonObject jason object for querying feedback initial data
     * @param feedbackType feedback type, FEEDBACK_INITIAL or FEEDBACK_SUBMIT
     * @param callback callback from presenter
     */
    public void postFeedback(JSONObject jsonObject, String feedbackType,
            final DetailedResultCallback<String> callback) {
        // The type is matched ignoring case, so "feedback_submit" selects the submit path; any
        // other value leaves the suffix empty and posts to "/operation-platform/v1" itself.
        String feedBackUrl = "";
        if (FEEDBACK_INITIAL.equalsIgnoreCase(feedbackType)) {
            feedBackUrl = "/voc/feedback/initial";
        } else if (FEEDBACK_SUBMIT.equalsIgnoreCase(feedbackType)) {
            feedBackUrl = "/voc/feedback/submit";
        }
        String urlType = "/operation-platform/v1" + feedBackUrl;
        // buildPostTagRequest adds no "/user-service-center/v1" prefix and tags the request with
        // feedbackType. jsonObject must be non-null, because that builder calls toString on it
        // without a check.
        Request request = buildPostTagRequest(jsonObject, feedbackType, urlType);
        if (request == null) {
            FaLog.info(CLOUD_STRATEGY_TAG, "queryFeedBackInitialData request is null");
            callback.onDetailedResult(null, -500, "request is null", null);
            return;
        }
        String traceId = request.headers().get("x-hag-trace-id");
        enqueueRequest(new ResponseCallback() {
            @Override
            public void onRequestResponse(Response response, String result) throws IOException {
                FaLog.info(CLOUD_STRATEGY_TAG, "queryFeedBackInitialData onRequestSuccess invoked");
                if (response == null) {
                    FaLog.error(CLOUD_STRATEGY_TAG, "queryFeedBackInitialData response is null");
                    callback.onDetailedResult(null, -100, "response is null", traceId);
                    return;
                }

                int code = response.code();
                String responseResultStr;
                try {
                    // The body is read before the status is looked at, so error replies are logged
                    // as well.
                    responseResultStr = response.body().string();
                } catch (IOException exception) {
                    FaLog.error(CLOUD_STRATEGY_TAG, "queryFeedBackInitialData read body fail");
                    callback.onDetailedResult(null, -200, "read body fail", traceId);
                    closeResponse(response);
                    return;
                }
                LogHelper.debugWithText("queryFeedBackInitialData is ", responseResultStr,
                        CLOUD_STRATEGY_TAG);

                // A 400 is handled like a 200: a non-empty body goes to the caller with the real
                // code, and the caller tells them apart by that code.
                if (code == 200 || code == 400) {
                    if (TextUtils.isEmpty(responseResultStr)) {
                        FaLog.error(CLOUD_STRATEGY_TAG,
                                "queryFeedBackInitialData responseResultStr is null");
                        callback.onDetailedResult(null, -100, "body string is null", traceId);
                        closeResponse(response);
                        return;
                    }
                    // result is the fixed "success" text that enqueueRequest passes to every
                    // onRequestResponse, forwarded as the message.
                    callback.onDetailedResult(responseResultStr, code, result, traceId);
                    closeResponse(response);
                    return;
                }
                LogHelper.errorWithCode("queryFeedBackInitialData get result code is ", code,
                        CLOUD_STRATEGY_TAG);
                // Any other status reports null data with the raw HTTP code and a null message.
                callback.onDetailedResult(null, code, null, traceId);
                closeResponse(response);
            }

            @Override
            public void onRequestFailure(int code, String message) {
                LogHelper.infoWithCode("queryFeedBackInitialData onRequestFail code is: ", code,
                        CLOUD_STRATEGY_TAG);
                // Transport failures report -200 with the exception-based message built in
                // enqueueRequest.
                callback.onDetailedResult(null, -200, message, traceId);
            }
        }, request);
    }

    /**
     * Turns a body and a relative path into a JSON POST, or returns null when the JSON is null or
     * the URL fails its checks. Example: "/column/query" becomes the GrsUtil base URL followed by
     * "/user-service-center/v1/column/query", while the receipt path is appended without the
     * prefix. Callers read "x-hag-trace-id" from the headers set here.
     */
    public final Request buildPostRequest(JSONObject jsonObject, String url) {
        String urlType = "/user-service-center/v1" + url;
        if ("/activities-operation/v1/activities/receipt".equals(url)) {
            urlType = url;
        }
        // The Optional only carries the result; each return hands back either null or the built
        // request.
        Optional<Request> compositeRequest = Optional.empty();
        if (jsonObject == null) {
            FaLog.error(CLOUD_STRATEGY_TAG, "buildPostRequest jsonObject is null");
            return compositeRequest.orElse(null);
        }

        // Concatenation turns a null base URL into a string starting with
        // "null/user-service-center/v1...", which the prefix check below rejects.
        String baseUrl = GrsUtil.getGrsUrl() + urlType;
        if (TextUtils.isEmpty(baseUrl)) {
            FaLog.error(CLOUD_STRATEGY_TAG, "buildPostRequest url is null or empty");
            return compositeRequest.orElse(null);
        }
        // Only the scheme prefix is checked; a string starting with "http" passes whatever follows
        // it.
        if (!baseUrl.startsWith("http") && !baseUrl.startsWith("https")) {
            FaLog.error(CLOUD_STRATEGY_TAG, "buildPostRequest url is illegal");
            return compositeRequest.orElse(null);
        }

        // The body is the JSON text sent with a UTF-8 JSON media type.
        RequestBody body = RequestBody.create(MediaType
                .parse("application/json; charset=utf-8"), jsonObject.toString());

        // Headers are created per request, so each request carries its own copy.
        Headers postHeaders = HeaderHelper.createRequestHeaders();

        compositeRequest = Optional.of(new Request.Builder()
                .headers(postHeaders)
                .url(baseUrl)
                .post(body)
                .build());
        return compositeRequest.orElse(null);
    }

    /**
     * Like buildPostRequest, but the URL path is used as given, there is no null check on
     * jsonObject, and the object passed in becomes the request tag, readable later through
     * request.tag().
     */
    private Request buildPostTagRequest(JSONObject jsonObject, Object objstring, String url) {
        Optional<Request> compositeRequest = Optional.empty();
        String baseUrl = GrsUtil.getGrsUrl() + url;
        if (TextUtils.isEmpty(baseUrl)) {
            FaLog.error(CLOUD_STRATEGY_TAG, "buildPostTagRequest url is null or empty");
            return compositeRequest.orElse(null);
        }
        if (!baseUrl.startsWith("http") && !baseUrl.startsWith("https")) {
            FaLog.error(CLOUD_STRATEGY_TAG, "buildPostTagRequest url is illegal");
            return compositeRequest.orElse(null);
        }

        RequestBody body = RequestBody.create(MediaType
                .parse("application/json; charset=utf-8"), jsonObject.toString());

        Headers postHeaders = HeaderHelper.createRequestHeaders();
        compositeRequest = Optional.of(new Request.Builder()
                .headers(postHeaders)
                .url(baseUrl)
                .tag(objstring)
                .post(body)
                .build());
        return compositeRequest.orElse(null);
    }

    /**
     * Accepts null and swallows IllegalStateException, which OkHttp's Response.close throws when a
     * response has no body, so handlers can call it on any path.
     */
    public final void closeResponse(Response response) {
        FaLog.debug(CLOUD_STRATEGY_TAG, "closeResponse");
        if (response == null) {
            FaLog.error(CLOUD_STRATEGY_TAG, "reponse is null");
            return;
        }
        try {
            response.close();
        } catch (IllegalStateException exception) {
            FaLog.error(CLOUD_STRATEGY_TAG, "close exception response fail");
        }
    }

    /**
     * Build item query body
     *
     * @param pageType Page type of the item
     * @param itemKey Item key
     * @return A JSONObject that is sent to query the item
     * @throws JSONException JSON exception
     */
    public JSONObject buildItemQueryBody(String pageType, String itemKey) throws JSONException {
        // Only builds the body; the caller sends it. Page type and item key go under
        // queryCondition, and null values are left out by JSONObject.put.
        JSONObject contentBodyObject = new JSONObject();
        contentBodyObject.put("testFlag", "0");

        JSONObject queryConditionObject = new JSONObject();
        queryConditionObject.put("pageType", pageType);
        queryConditionObject.put("itemKey", itemKey);
        contentBodyObject.put("queryCondition", queryConditionObject);
        // The single false flag adds no fixed screen fields; location is included and
        // LocationUtil's report location is updated.
        putTerminalInfo(contentBodyObject, false, new boolean[] {false});

        return contentBodyObject;
    }

    /**
     * Build public information body
     *
     * @param contentBodyObject request body
     * @param isAdvisoryForNull true to leave out the location info
     * @param isFromBaliList Is it a bali request collection
     * @throws JSONException Json exception
     */
    public final void putTerminalInfo(JSONObject contentBodyObject,
            boolean isAdvisoryForNull, boolean[] isFromBaliList) throws JSONException {
        // terminalInfo is attached before it is filled; JSONObject stores the reference, so later
        // puts still show up in the body. Any existing terminalInfo key is replaced.
        JSONObject terminalInfoObject = new JSONObject();
        contentBodyObject.put("terminalInfo", terminalInfoObject);
        terminalInfoObject.put("prdVer", TerminalUtil.getVersion());
        terminalInfoObject.put("language", TerminalUtil.getLanguage());
        terminalInfoObject.put("phoneType", TerminalUtil.getPhoneType());
        terminalInfoObject.put("sysVer", TerminalUtil.getSystemVersion());
        terminalInfoObject.put("deviceType", TerminalUtil.getDeviceTypeForRequestHag());
        // Locale.ENGLISH keeps the upper-cased brand the same on every device language.
        terminalInfoObject.put("brand", TerminalUtil.getBrand().toUpperCase(Locale.ENGLISH));
        terminalInfoObject.put("countryCode", TerminalUtil.getCountryCode());
        terminalInfoObject.put("oaid", TerminalUtil.getOpenAdvertisingID());
        terminalInfoObject.put("ua", TerminalUtil.getUserAgent());
        terminalInfoObject.put("sysDisplayVer", TerminalUtil.getSystemDisplayId());

        // The supportFeatureList key is added only for a non-empty list, with each feature
        // serialized by its own getJSONObject.
        if (!TerminalUtil.getSupportFeatureList().isEmpty()) {
            ArrayList<SupportFeature> supportFeatures = TerminalUtil.getSupportFeatureList();
            JSONArray supportFeatureJsonArray = new JSONArray();
            for (SupportFeature feature : supportFeatures) {
                supportFeatureJsonArray.put(feature.getJSONObject());
            }
            terminalInfoObject.put("supportFeatureList", supportFeatureJsonArray);
            FaLog.debug(CLOUD_STRATEGY_TAG, "supportFeatures is " + supportFeatureJsonArray);
        }
        if (TerminalUtil.getOhosVersion() != null) {
            String ohosVersion = TerminalUtil.getOhosVersion();
            terminalInfoObject.put("ohosVersion", ohosVersion);
            FaLog.debug(CLOUD_STRATEGY_TAG, "ohosVersion is " + ohosVersion);
        }
        // The API version is added only when non-null, independently of ohosVersion.
        if (TerminalUtil.getOhosApiVersion() != null) {
            String ohosApiVersion = TerminalUtil.getOhosApiVersion();
            terminalInfoObject.put("ohosApiVersion", ohosApiVersion);
            FaLog.debug(CLOUD_STRATEGY_TAG, "ohosVersion is " + ohosApiVersion);
        }
        FaLog.debug(CLOUD_STRATEGY_TAG, LogHelper.newBuilder("DEVICE_TYPE is ")
                .append(TerminalUtil.getDeviceTypeForRequestHag()).toString());

        // Privacy choices are nested under terminalInfo.privacyOption and sent on every body that
        // uses this method.
        JSONObject privacyOptionObject = new JSONObject();
        terminalInfoObject.put("privacyOption", privacyOptionObject);
        privacyOptionObject.put("personalizedRecommend",
                TerminalUtil.getPersonalizedRecommend());
        privacyOptionObject.put("commercialRecommend",
                TerminalUtil.getPersonalizedAdRecommend());
        privacyOptionObject.put("audienceIdList", TerminalUtil.getAudienceIdList());
        privacyOptionObject.put("supportDeveloperTest", TerminalUtil.getSupportOpenTest());

        // The object stored under screenSpecification always holds colorMode; densityValue is
        // added only for flagged requests.
        JSONObject noticeVersionObject = new JSONObject();
        terminalInfoObject.put("screenSpecification", noticeVersionObject);

        noticeVersionObject.put("colorMode", TerminalUtil.getColorMode());
        // Any true entry writes the same fixed values, so several trues give the same result as
        // one. Example: [false, true, true] adds densityValue 240, screenOrientation "vertical"
        // and layoutShape "circle". A null or empty array only logs and adds nothing.
        if (isFromBaliList != null && isFromBaliList.length > 0) {
            for (int index = 0; index < isFromBaliList.length; index++) {
                if (isFromBaliList[index]) {
                    noticeVersionObject.put("densityValue", 240);
                    terminalInfoObject.put("screenOrientation", "vertical");
                    terminalInfoObject.put("layoutShape", "circle");
                }
            }
        } else {
            FaLog.error(CLOUD_STRATEGY_TAG, "putBaliInfo isFromBaliList is null"
                    + " or isFromBaliList length error");
        }
        // Location is included only when isAdvisoryForNull is false. As a side effect,
        // LocationUtil's report location becomes "NA" when no location exists, or
        // "system,latitude,longitude" built from the same values that are sent.
        if (!isAdvisoryForNull) {
            Optional<Location> locationOptional = LocationUtil.getCurrentLocation();
            if (!locationOptional.isPresent()) {
                FaLog.error(CLOUD_STRATEGY_TAG, "locationOptional is null");
                LocationUtil.setReportLocation("NA");
            } else {
                Location location = locationOptional.get();
                JSONObject locationInfoObject = new JSONObject();
                locationInfoObject.put("locationSystem", LocationUtil.getLocationSystem());
                locationInfoObject.put("latitude", LocationUtil.getLocationLatitude(location));
                locationInfoObject.put("longitude", LocationUtil.getLocationLongitude(location));
                LocationUtil.setReportLocation(LocationUtil.getLocationSystem() + ","
                        + LocationUtil.getLocationLatitude(location) + ","
                        + LocationUtil.getLocationLongitude(location));
                terminalInfoObject.put("locationInfo", locationInfoObject);
            }
        }
        JSONObject arkInfo = new JSONObject();
        terminalInfoObject.put("arkPlatform", arkInfo);

        // arkRuntimeSupport ends up true only when runtime support holds and both min and max
        // versions are present and non-empty. Those versions are then sent as numbers from
        // StringUtil.versionToUnsignedInt; every other branch sets the flag to false.
        if (TerminalUtil.isArkRuntimeSupported()) {
            arkInfo.put("arkRuntimeSupport", TerminalUtil.isArkRuntimeSupported());
            if (TerminalUtil.getArkMinVersion().isPresent()
                    && TerminalUtil.getArkMaxVersion().isPresent()
                    && !TextUtils.isEmpty(TerminalUtil.getArkMinVersion().get())
                    && !TextUtils.isEmpty(TerminalUtil.getArkMaxVersion().get())) {
                arkInfo.put("arkMinVersion",
                        StringUtil.versionToUnsignedInt(TerminalUtil.getArkMinVersion().get()));
                arkInfo.put("arkMaxVersion",
                        StringUtil.versionToUnsignedInt(TerminalUtil.getArkMaxVersion().get()));
            } else {
                arkInfo.put("arkRuntimeSupport", false);
            }
        } else {
            arkInfo.put("arkRuntimeSupport", false);
        }
        FaLog.debug(CLOUD_STRATEGY_TAG,
                LogHelper.newBuilder("arkPlatform is: ").append(arkInfo.toString()).toString());
    }

    /**
     * Callbacks run on OkHttp's dispatcher thread, not on the caller's thread, except that a null
     * client reaches onRequestFailure with -200 at once. Every transport failure reaches onRequestFailure with
     * code -200. Every completed HTTP exchange reaches onRequestResponse, whatever its status code, and
     * closing that response is left to onRequestResponse.
     */
    public final void enqueueRequest(ResponseCallback responseCallback, Request request) {
        // The client is fetched on each call from HttpUtil; when it is null the failure is
        // reported on the calling thread.
        OkHttpClient okHttpClient = HttpUtil.getSecureOkHttpClient();
        if (okHttpClient == null) {
            FaLog.error(CLOUD_STRATEGY_TAG, "executePostRequest okHttpClient is null");
            responseCallback.onRequestFailure(-200, null);
            return;
        }
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException exception) {
                FaLog.error(CLOUD_STRATEGY_TAG, "executePostRequest onFailure: IOException");
                // The chain of type checks only picks the log text; every failure still reports
                // the same code.
                if (exception instanceof UnknownHostException) {
                    FaLog.error(CLOUD_STRATEGY_TAG, "executePostRequest on failure is "
                            + "UnknownHost");
                } else if (exception instanceof UnknownServiceException) {
                    FaLog.error(CLOUD_STRATEGY_TAG, "executePostRequest on failure is"
                            + " unknown service");
                } else if (exception instanceof BindException) {
                    FaLog.error(CLOUD_STRATEGY_TAG, "executePostRequest on failure is bind");
                } else if (exception instanceof SocketTimeoutException) {
                    FaLog.error(CLOUD_STRATEGY_TAG, "executePostRequest on failure is"
                            + " socket time out");
                } else if (exception instanceof java.net.ConnectException) {
                    FaLog.error(CLOUD_STRATEGY_TAG, "executePostRequest on failure is connect");
                } else if (exception instanceof ConnectTimeoutException) {
                    FaLog.error(CLOUD_STRATEGY_TAG, "executePostRequest on failure is"
                            + " connect time out");
                } else {
                    FaLog.error(CLOUD_STRATEGY_TAG, "executePostRequest on failure other"
                            + " io exception");
                }
                FaLog.debug(CLOUD_STRATEGY_TAG,
                        LogHelper.newBuilder("executePostRequest onFailure: IOException message ")
                                .append(exception.getMessage())
                                .toString());
                int code = -200;
                // The message joins the class name and "failed" with no space, so a timeout gives
                // "java.net.SocketTimeoutExceptionfailed".
                String exMessage = exception.getClass().getName() + "failed";
                responseCallback.onRequestFailure(code, exMessage);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                FaLog.debug(CLOUD_STRATEGY_TAG, "executePostRequest onResponse");
                // The fixed "success" text becomes the result argument of every handler, whatever
                // the status; postFeedback forwards it to its caller.
                responseCallback.onRequestResponse(response, "success");
            }
        });
    }
}
