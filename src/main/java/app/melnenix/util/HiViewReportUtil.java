/*
 * Builds string key/value parameter maps for four HiView events and sends them through
 * reportEvent. Each public report method fills an insertion-ordered map, leaves out absent parts
 * and hands the map over with its event id. reportEvent drops the event unless both the MelneNix
 * availability check and the EMUI SDK check pass. It then copies the entries into a HiEvent,
 * attaches app info from the provider context and reports the event.
 */
package app.melnenix.util;

import android.text.TextUtils;

import app.util.LogHelper;

import app.log.SearchLog;

import ability.awareness.CommonUtil;

import com.huawei.android.app.HiEvent;
import com.huawei.android.app.HiView;
import com.google.gson.Gson;
import com.huawei.ohos.melnenix.search.kit.entity.FinanceInfo;
import com.huawei.ohos.melnenix.search.kit.entity.FinanceItem;
import com.huawei.ohos.melnenix.search.kit.entity.IndexableObject;
import com.huawei.ohos.melnenix.search.kit.entity.VideoInfo;
import com.huawei.ohos.melnenix.search.kit.entity.VideoItem;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * HiViewReportUtil
 */
public class HiViewReportUtil {

    /**
     * handler busy event id
     */
    public static final int EVENT_HANDLER_BUSY = 991710006;

    /**
     * indexable object exposure event id
     */
    public static final int EVENT_SUGGEST_EXPOSURE = 991710020;

    /**
     * video exposure event id
     */
    public static final int EVENT_VIDEO_EXPOSURE = 991710022;

    /**
     * finance exposure event id
     */
    public static final int EVENT_FINANCE_EXPOSURE = 991710031;

    /**
     * Tag for the SearchLog and LogHelper lines written here.
     */
    private static final String TAG = "HiViewReportUtil";

    /**
     * The keys below name the event parameters; SOURCE_TYPE_SEARCH is the value the busy event
     * sends under SOURCE_TYPE.
     */
    private static final String TIME = "time";

    private static final String TITLE = "title";

    private static final String PACKAGE_NAME = "package_name";

    private static final String MODULE_NAME = "module_name";

    private static final String ABILITY_NAME = "ability_name";

    private static final String TYPE = "type";

    private static final String CONTENT = "content";

    private static final String POSITION = "position";

    private static final String ITEM_ORDER = "itemorder";

    private static final String CP_NAME = "cpName";

    private static final String SOURCE_TYPE = "source";

    private static final String SOURCE_TYPE_SEARCH = "1";

    /**
     * handle time report
     *
     * @param time is the time of handle time
     */
    public static void reportBusyEvent(long time) {
        // The capacity 16 is only a sizing hint; because the map keeps insertion order, parameters
        // reach the HiEvent in the order they are put.
        LinkedHashMap<String, String> searchModuleStayTimeParam = new LinkedHashMap<>(16);
        searchModuleStayTimeParam.put(TIME, String.valueOf(time));
        searchModuleStayTimeParam.put(SOURCE_TYPE, SOURCE_TYPE_SEARCH);
        reportEvent(EVENT_HANDLER_BUSY, searchModuleStayTimeParam);
    }

    /**
     * IndexableObject exposure report
     *
     * @param info is indexable object
     * @param type is report type
     */
    public static void reportIndexableObject(IndexableObject info, String type) {
        // A null object sends nothing.
        if (info == null) {
            return;
        }
        LinkedHashMap<String, String> param = new LinkedHashMap<>(16);
        String title = info.getTitle();
        // The title and the three reserved fields are each added only when non-empty, so an object
        // with none of them reports only the type.
        if (!TextUtils.isEmpty(title)) {
            param.put(TITLE, title);
        }
        // The three reserved fields are sent under the package, module and ability keys, in that
        // order.
        String packageName = info.getReserved1();
        if (!TextUtils.isEmpty(packageName)) {
            param.put(PACKAGE_NAME, packageName);
        }
        String moduleName = info.getReserved2();
        if (!TextUtils.isEmpty(moduleName)) {
            param.put(MODULE_NAME, moduleName);
        }
        String abilityName = info.getReserved3();
        if (!TextUtils.isEmpty(abilityName)) {
            param.put(ABILITY_NAME, abilityName);
        }
        // type is put even when it is null or empty.
        param.put(TYPE, type);
        reportEvent(EVENT_SUGGEST_EXPOSURE, param);
    }

    /**
     * video exposure report
     *
     * @param videoInfo is video info
     */
    public static void reportVideoExposure(VideoInfo videoInfo, int position, int itemOrder) {
        LinkedHashMap<String, String> param = new LinkedHashMap<>(16);
        // The provider name is put as returned, even if it is null.
        param.put(CP_NAME, videoInfo.getCpName());
        List<VideoItem> videoItems = videoInfo.getVideoItems();
        if (videoItems != null) {
            // A serialization failure is only logged and the event is still sent without content;
            // a null item list also leaves content out.
            try {
                param.put(CONTENT, new Gson().toJson(videoItems));
            } catch (Exception e) {
                SearchLog.info(TAG, "json error");
            }
        }
        // position and itemOrder are sent as decimal strings, so 3 becomes "3".
        param.put(POSITION, String.valueOf(position));
        param.put(ITEM_ORDER, String.valueOf(itemOrder));
        reportEvent(EVENT_VIDEO_EXPOSURE, param);
    }

    /**
     * finance exposure report
     *
     * @param financeCardInfo is finance card info
     */
    public static void reportFinanceExposure(FinanceInfo financeCardInfo, int position, int itemOrder) {
        // Unlike the video report, this one sends nothing for a null card.
        if (financeCardInfo == null) {
            return;
        }
        LinkedHashMap<String, String> param = new LinkedHashMap<>(16);
        param.put(CP_NAME, financeCardInfo.getCpName());
        List<FinanceItem> financeItems = financeCardInfo.getFinanceItems();
        if (financeItems != null) {
            try {
                param.put(CONTENT, new Gson().toJson(financeItems));
            } catch (Exception e) {
                SearchLog.info(TAG, "json error");
            }
        }
        param.put(POSITION, String.valueOf(position));
        param.put(ITEM_ORDER, String.valueOf(itemOrder));
        reportEvent(EVENT_FINANCE_EXPOSURE, param);
    }

    /**
     * Sends one event and is shared by all the report methods; it is public, so a caller can also
     * pass its own event id and map.
     */
    public static final void reportEvent(int eventId, LinkedHashMap<String, String> param) {
        // Both gates return after writing a log line, so a failed check means no event and no
        // error for the caller.
        if (!PcModeUtil.isMelneNixAvailable()) {
            SearchLog.info(TAG, "HiViewReportUtil isn't agreed");
            return;
        }
        if (!LaunchOptionsHelper.isEmuiSdkAtLeast25()) {
            SearchLog.info(TAG, "HiView is not supported");
            return;
        }
        HiEvent hiViewEvent = new HiEvent(eventId);
        // Entries are copied in map order, and values are passed to putString as they are.
        for (Map.Entry<String, String> entry : param.entrySet()) {
            if (entry == null) {
                continue;
            }
            hiViewEvent.putString(entry.getKey(), entry.getValue());
        }
        // App info is attached after the parameters and before the report.
        hiViewEvent.putAppInfo(CommonUtil.getProviderContext());
        HiView.report(hiViewEvent);
        // This line is logged only after HiView.report returns.
        LogHelper.logInt("HiView report eventId : ", eventId, TAG);
    }
}
