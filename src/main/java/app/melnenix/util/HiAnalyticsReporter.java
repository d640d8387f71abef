/*
 * Builds HiAnalytics event payloads for search activity and sends them through one analytics
 * instance registered under a fixed tag. The private constructor runs once through InstanceHolder
 * and configures and registers that instance. Each report method then builds or receives an
 * insertion-ordered map, often stamping it with the shared static sessionId and mode. Most of them
 * strip the keyWord entry when keywordHidden is set, then hand the map to sendEvent, which drops
 * it when PcModeUtil.isMelneNixAvailable() is false or no instance is found under the tag. The
 * static fields are read at call time, except collectUrl, which is read only during construction.
 */
package app.melnenix.util;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import app.util.LogHelper;
import app.log.SearchLog;

import app.search.model.SearchResultItem;

import ability.awareness.CommonUtil;

import com.huawei.hianalytics.process.HiAnalyticsConfig;
import com.huawei.hianalytics.process.HiAnalyticsInstance;
import com.huawei.hianalytics.process.HiAnalyticsManager;
import com.huawei.ohos.melnenix.search.kit.entity.IndexableObject;

import java.util.LinkedHashMap;
import java.util.Locale;

/**
 * Reports events to Hi-analytics.
 */
public class HiAnalyticsReporter {
    /**
     * Used both to create the instance in the constructor and to look it up in sendEvent, so the
     * two uses must keep the same value.
     */
    private static final String HIANALYTICS_TAG = "searchHm";

    private static final String TAG = "HiAnalyticsUtil";

    private static final String APP_EVENT_ID = "10014";

    private static final String LIVE_EVENT_ID = "10006";

    private static final String SEARCH_OPER_TYPE_EVENT_ID = "10004";

    private static final String SEARCH_ACTION_RESULT_EVENT_ID = "10039";

    private static final String RAW_EVENT_ID = "10022";

    private static final String MIXED_EVENT_ID = "10023";

    private static final String RESULT_LIST_EVENT_ID = "10005";

    private static final String SERVER_CALL_EVENT_ID = "2001";

    private static final String REPORT_SEARCH_RESULT_EVENT_ID = "10020";

    private static final String SEARCH_SOURCE_EVENT_ID = "10008";

    private static final String KEY_SEARCH_TYPE = "search_type";

    private static final String UNKNOWN = "NA";

    /**
     * Initial capacity of every payload map built in this class.
     */
    private static final int TIMES = 16;

    /**
     * Shared by all reports and read as each report is built; if it was never assigned, null is
     * stored under session_id.
     */
    public static String sessionId;

    public static String pageStayId;

    /**
     * 无须上报用户输入的关键字的标志位
     * true:表示不能上报关键字
     * false:表示能上报关键字
     */
    public static boolean keywordHidden;

    /**
     * Read only by the constructor, so it must be assigned before InstanceHolder.INSTANCE is first
     * touched; later changes do not reach the configs already built.
     */
    public static String collectUrl;

    private HiAnalyticsReporter() {
        final Context context = CommonUtil.getProviderContext();
        // The maintenance config carries only the collect URL, while the operation config below
        // also carries the device udid.
        final HiAnalyticsConfig maintConf = new HiAnalyticsConfig.Builder()
            .setCollectURL(collectUrl)
            .build();
        final HiAnalyticsConfig operConf = new HiAnalyticsConfig.Builder()
            .setUdid(PcModeUtil.getUdid())
            .setCollectURL(collectUrl)
            .build();
        final HiAnalyticsInstance instance = new HiAnalyticsInstance.Builder(context)
            .setMaintConf(maintConf)
            .setOperConf(operConf)
            .create(HIANALYTICS_TAG);
        // Device fields are set only when the builder returned an instance; sendEvent does not
        // keep this reference and looks the instance up by tag each time.
        if (instance != null) {
            instance.setAppid("com.huawei.ohos.melnenix");
            // Locale.ROOT keeps the upper-casing independent of the device language, so for
            // example a Turkish locale does not turn "i" into a dotted capital.
            instance.setHandsetManufacturer(Build.MANUFACTURER.toUpperCase(Locale.ROOT));
            instance.setHansetBrandId(Build.BRAND.toUpperCase(Locale.ROOT));
        }
        SearchLog.info(TAG, "HA reporter build success");
    }

    /**
     * Edits the given map in place, so a caller that passes its own map loses that map's keyWord
     * entry too; with keywordHidden false the map is left untouched.
     */
    public final void removeKeywordIfHidden(LinkedHashMap<String, String> mapValue) {
        if (keywordHidden && mapValue.containsKey("keyWord")) {
            mapValue.remove("keyWord");
        }
    }

    /**
     * reportAppEvent the App event
     *
     * @param mapValue the event value need to report
     */
    public void reportAppEvent(LinkedHashMap<String, String> mapValue) {
        // A null or empty map sends nothing.
        if (mapValue == null || mapValue.isEmpty()) {
            return;
        }

        removeKeywordIfHidden(mapValue);
        sendEvent(0, APP_EVENT_ID, mapValue);
    }

    /**
     * Report the service of call.
     *
     * @param host the service type
     * @param startTime start time of calling, millisecond level
     * @param responseCode response code of calling
     */
    public void reportServiceCall(String host, long startTime, int responseCode) {
        // Elapsed milliseconds from startTime to now; a call started 350 ms earlier reports
        // runTime "350".
        final long runTime = System.currentTimeMillis() - startTime;
        LinkedHashMap<String, String> mapValue = new LinkedHashMap<>(TIMES);
        mapValue.put("serviceType", host);
        mapValue.put("startTime", String.valueOf(startTime));
        mapValue.put("runTime", String.valueOf(runTime));
        // Only status 200 counts as success: 200 gives result "0", while 404 gives result "1" with
        // detailResult "404".
        mapValue.put("result", String.valueOf(responseCode == 200 ? 0 : 1));
        mapValue.put("detailResult", String.valueOf(responseCode));
        // This is the only report here that passes event type 1, and it does no keyword filtering
        // because it adds no keyWord.
        sendEvent(1, SERVER_CALL_EVENT_ID, mapValue);
    }

    /**
     * 服务卡片、智能建议、搜索结果类型曝光
     *
     * @param searchResultItem searchResultItem
     * @param type type
     * @param ranking 搜索结果的排名
     * @param srkSearchItem srkSearchItem
     * @param columnIndex columnIndex
     */
    public void reportSearchExpose(IndexableObject searchResultItem, String type, int ranking, SearchResultItem srkSearchItem,
        int columnIndex) {
        // A null item reports nothing; srkSearchItem supplies the source type and query word
        // further down.
        if (searchResultItem == null) {
            return;
        }
        LinkedHashMap<String, String> mapValue = new LinkedHashMap<>(TIMES);
        String title = searchResultItem.getTitle();
        // Title and the three reserved fields are left out when empty, whereas the form fields
        // below fall back to "NA" and version_code to "-1", so those keys are always present.
        if (!TextUtils.isEmpty(title)) {
            mapValue.put("title", title);
        }
        String packageName = searchResultItem.getReserved1();
        if (!TextUtils.isEmpty(packageName)) {
            mapValue.put("package_name", packageName);
        }
        String moduleName = searchResultItem.getReserved2();
        if (!TextUtils.isEmpty(moduleName)) {
            mapValue.put("module_name", moduleName);
        }
        String abilityName = searchResultItem.getReserved3();
        if (!TextUtils.isEmpty(abilityName)) {
            mapValue.put("ability_name", abilityName);
        }
        String formName = searchResultItem.getFormName();
        if (!TextUtils.isEmpty(formName)) {
            mapValue.put("form_name", formName);
        } else {
            mapValue.put("form_name", UNKNOWN);
        }
        String formDimension = searchResultItem.getDimen();
        if (!TextUtils.isEmpty(formDimension)) {
            mapValue.put("form_dimension", formDimension);
        } else {
            mapValue.put("form_dimension", UNKNOWN);
        }
        String formDescription = searchResultItem.getDescription();
        if (!TextUtils.isEmpty(formDescription)) {
            mapValue.put("form_description", formDescription);
        } else {
            mapValue.put("form_description", UNKNOWN);
        }
        String versionCode = searchResultItem.getVersionCode();
        if (!TextUtils.isEmpty(versionCode)) {
            mapValue.put("version_code", versionCode);
        } else {
            mapValue.put("version_code", String.valueOf(-1));
        }
        // The column name is derived from the column index and written after contentid, which
        // fixes its position in the ordered map.
        final String columnName = LaunchOptionsHelper.getColumnName(columnIndex);
        String contentId = searchResultItem.getContentId();
        if (!TextUtils.isEmpty(contentId)) {
            mapValue.put("contentid", contentId);
        } else {
            mapValue.put("contentid", UNKNOWN);
        }
        mapValue.put("column_name", columnName);
        mapValue.put("type", type);
        mapValue.put("session_id", sessionId);
        mapValue.put("position", String.valueOf(ranking));
        mapValue.put("search_type", String.valueOf(srkSearchItem.sourceType));
        mapValue.put("mode", PcModeUtil.getModeName());
        mapValue.put("keyWord", srkSearchItem.queryWord);
        // The query word is added just before this call so that a hidden keyword never reaches
        // sendEvent, whose debug log prints the whole map.
        removeKeywordIfHidden(mapValue);
        // reportSearchExpose
        sendEvent(0, REPORT_SEARCH_RESULT_EVENT_ID, mapValue);
    }

    /**
     * Reports the search source.
     *
     * @param certain search source
     */
    public void reportSearchSource(final int certain) {
        LinkedHashMap<String, String> mapValue = new LinkedHashMap<>(TIMES);
        // The map starts empty, so the payload holds only what putMixedPairs writes from the
        // session id, the source value and the mode key; no keyword filtering runs here.
        LogHelper.putMixedPairs(mapValue, "session_id", sessionId, certain, "source", "mode");
        sendEvent(0, SEARCH_SOURCE_EVENT_ID, mapValue);
    }

    /**
     * 结果返回
     *
     * @param rank search type
     * @param searchSource searchSource
     * @param searchRange searchRange
     */
    public void reportContentList(final int rank, String searchSource, String searchRange) {
        LinkedHashMap<String, String> mapValue = new LinkedHashMap<>(TIMES);
        mapValue.put("session_id", sessionId);
        // rank is passed to putMixedPairs together with the search type key, and searchSource is
        // then stored under keyWord, so it is removed when keywords are hidden.
        LogHelper.putMixedPairs(mapValue, "source", "1", rank, KEY_SEARCH_TYPE, "mode");
        mapValue.put("keyWord", searchSource);
        // A null searchRange is sent as "NA", so contentid_list is always present.
        if (searchRange == null) {
            mapValue.put("contentid_list", UNKNOWN);
        } else {
            mapValue.put("contentid_list", searchRange);
        }
        removeKeywordIfHidden(mapValue);
        sendEvent(0, RESULT_LIST_EVENT_ID, mapValue);
    }

    /**
     * Sends the event to HiAnalytics.
     *
     * @param eventType eventType
     * @param eventId eventId
     * @param mapValue mapValue
     */
    public final void sendEvent(int eventType, String eventId, LinkedHashMap<String, String> mapValue) {
        // The map is logged before the availability check, so events that are dropped still appear
        // in the debug log.
        SearchLog.debug(TAG, LogHelper.buildMessage("[HiAnalytics][", eventId, "]mapValue: ").append(mapValue.toString()).toString());
        // Events are dropped, not queued, when isMelneNixAvailable is false or no instance exists
        // under the tag.
        if (!PcModeUtil.isMelneNixAvailable()) {
            SearchLog.info(TAG, "HiAnalyticsUtil isn't agreed");
            return;
        }
        HiAnalyticsInstance instance = HiAnalyticsManager.getInstanceByTag(HIANALYTICS_TAG);
        if (instance == null) {
            SearchLog.error(TAG, "Hianalytics instance is null");
            return;
        }
        // eventType is passed through unchanged: 1 from reportServiceCall and 0 from every other
        // caller in this class.
        instance.onEvent(eventType, eventId, mapValue);
    }

    /**
     * Reports the search type.
     *
     * @param totalTimes totalTimes
     * @param hashResult hashResult
     * @param type search type
     * @param searchKey searchKey
     */
    public void reportSearchType(int totalTimes, int hashResult, int type, String searchKey) {
        LinkedHashMap<String, String> mapValue = new LinkedHashMap<>(TIMES);
        mapValue.put("session_id", sessionId);
        // Values go under keys that differ from their parameter names: totalTimes is sent as type
        // and hashResult as source.
        mapValue.put("type", String.valueOf(totalTimes));
        mapValue.put("source", String.valueOf(hashResult));
        mapValue.put(KEY_SEARCH_TYPE, String.valueOf(type));
        mapValue.put("mode", PcModeUtil.getModeName());
        mapValue.put("keyWord", searchKey);
        removeKeywordIfHidden(mapValue);
        sendEvent(0, SEARCH_OPER_TYPE_EVENT_ID, mapValue);
    }

    /**
     * 搜索中心操作及结果
     *
     * @param total total
     * @param type search type
     * @param searchKey searchKey
     * @param result 结果
     */
    public void reportSearchOutcome(int total, int type, String searchKey, String result) {
        LinkedHashMap<String, String> mapValue = new LinkedHashMap<>(TIMES);
        mapValue.put("session_id", sessionId);
        // total is sent under result, while the result argument goes to contentid_list, with null
        // sent as "NA".
        mapValue.put("result", String.valueOf(total));
        mapValue.put(KEY_SEARCH_TYPE, String.valueOf(type));
        mapValue.put("keyWord", searchKey);
        // Filtering runs before mode is added; the order does not matter because only keyWord is
        // ever removed.
        removeKeywordIfHidden(mapValue);
        mapValue.put("mode", PcModeUtil.getModeName());
        if (result == null) {
            mapValue.put("contentid_list", UNKNOWN);
        } else {
            mapValue.put("contentid_list", result);
        }
        sendEvent(0, SEARCH_ACTION_RESULT_EVENT_ID, mapValue);
    }

    /**
     * 混合类型事件上报
     *
     * @param mapValue mapValue
     */
    public void reportCustomEvent(LinkedHashMap<String, String> mapValue) {
        // Same flow as reportAppEvent and reportRawEvent, differing only in the event id sent.
        if (mapValue == null || mapValue.isEmpty()) {
            return;
        }
        removeKeywordIfHidden(mapValue);
        sendEvent(0, MIXED_EVENT_ID, mapValue);
    }

    public void reportRawEvent(LinkedHashMap<String, String> mapValue) {
        // An empty map sends nothing; otherwise the caller's map loses keyWord when hidden and is
        // sent as is.
        if (mapValue.isEmpty()) {
            return;
        }
        removeKeywordIfHidden(mapValue);
        sendEvent(0, RAW_EVENT_ID, mapValue);
    }

    public void reportPageStay(long duration) {
        LinkedHashMap<String, String> mapValue = new LinkedHashMap<>(TIMES);
        mapValue.put("session_id", sessionId);
        // pageStayId is shared static state like sessionId, and duration is sent exactly as given,
        // with no unit conversion.
        mapValue.put("page_stay_id", pageStayId);
        mapValue.put("time", String.valueOf(duration));
        LogHelper.putStringPairs(
                mapValue,
                "source",
                "1",
                "mode"
        );
        sendEvent(0, LIVE_EVENT_ID, mapValue);
    }

    /**
     * Keeping the reporter in a nested class defers construction until INSTANCE is first read, and
     * class initialization runs the constructor only once, even when callers arrive concurrently.
     */
    public static class InstanceHolder {
        public static final HiAnalyticsReporter INSTANCE = new HiAnalyticsReporter();
    }
}
