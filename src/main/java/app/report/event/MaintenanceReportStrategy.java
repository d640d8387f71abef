/*
 * Sends maintenance monitoring events to HiAnalytics under the instance tag
 * FAServiceCenterMaintenance. getInstance lazily creates one shared object under the class lock
 * and calls initHiConfig each time. That setup runs only once the user has agreed and a GRS
 * collect URL is available, and the static configured flag stops it running again after it
 * succeeds. reportEvent turns a ReportEventData into an ordered key-value map chosen by the
 * numeric event id, finds the SDK instance by tag and calls onEvent. reportImmediately looks up
 * the same tag and calls onReport.
 */
package app.report.event;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import app.expose.report.ReportUtil;

import com.huawei.abilitygallery.util.EnvironmentUtil;
import com.huawei.abilitygallery.util.FaLog;
import com.huawei.abilitygallery.util.GrsUtil;
import com.huawei.abilitygallery.util.TerminalUtil;
import com.huawei.hianalytics.process.HiAnalyticsConfig;
import com.huawei.hianalytics.process.HiAnalyticsInstance;
import com.huawei.hianalytics.process.HiAnalyticsManager;
import com.huawei.hianalytics.util.HiAnalyticTools;

import java.util.LinkedHashMap;

/**
 * 运维监控获取单例逻辑.
 *
 */
public class MaintenanceReportStrategy extends ReportEventBase {
    /**
     * Created on the first getInstance call and returned by every later call.
     */
    public static MaintenanceReportStrategy instance = null;

    /**
     * Becomes true only when initHiConfig reaches its end. Until then every getInstance call
     * retries the setup, so a user who agrees later, or a GRS URL that appears later, still leads
     * to configuration.
     */
    public static boolean configured = false;

    private static final String TAG = "HiAnalyticsMaintenanceStrategy";

    /**
     * 上下文对象mContext.
     */
    public Context context = EnvironmentUtil.getPackageContext();

    /**
     * 获取单例对象.
     *
     * @return 唯一性单例
     */
    public static synchronized MaintenanceReportStrategy getInstance() {
        if (instance == null) {
            instance = new MaintenanceReportStrategy();
        }
        // Runs on every call, not only on creation, because an earlier attempt may have returned
        // before consent or a URL was available. Once configured, it returns at once.
        instance.initHiConfig();
        return instance;
    }

    public final void initHiConfig() {
        if (configured) {
            return;
        }
        // No SDK instance is created before the user has agreed; the method returns and configured
        // stays false.
        if (!ReportUtil.isUserAgreed(context)) {
            return;
        }
        String grsUrl = GrsUtil.getHiAnalyticsGrsUrl();
        // An empty or null URL also ends setup without setting the flag, so the next getInstance
        // tries again.
        if (TextUtils.isEmpty(grsUrl)) {
            return;
        }
        Context context = EnvironmentUtil.getPackageContext();
        // The operation, maintenance and diff configurations are built alike from the same collect
        // URL.
        HiAnalyticsConfig operConf = new HiAnalyticsConfig.Builder()
                .setCollectURL(grsUrl)
                .build();
        HiAnalyticsConfig maintConf = new HiAnalyticsConfig.Builder()
                .setCollectURL(grsUrl)
                .build();
        HiAnalyticsConfig diffConf = new HiAnalyticsConfig.Builder()
                .setCollectURL(grsUrl)
                .build();
        // This local shadows the static singleton field and holds the SDK object registered under
        // the tag. reportEvent and reportImmediately pass the same tag string to getInstanceByTag,
        // so the two strings must stay equal.
        HiAnalyticsInstance instance = new HiAnalyticsInstance.Builder(context)
                .setOperConf(operConf)
                .setMaintConf(maintConf)
                .setDiffConf(diffConf)
                .create("FAServiceCenterMaintenance");
        FaLog.info(TAG, "[HiAnalytics]tag: FAServiceCenterMaintenance");
        if (instance != null) {
            instance.setAppid("<MAINTENANCE_APP_ID>");
            instance.setHandsetManufacturer(TerminalUtil.getManufacturer());
            instance.setHansetBrandId(TerminalUtil.getBrand());
        }
        HiAnalyticTools.enableLog(context);
        // Set last, after every guard has passed, so any early return above leaves setup to be
        // retried.
        configured = true;
    }

    /**
     * 立刻打点接口.
     *
     * @param eventId 打点事件标识
     */
    public void reportImmediately(int eventId) {
        FaLog.debug(TAG, "[HiAnalytics] reportEvent immediately");
        // Looks the SDK instance up by tag without calling getInstance, so no setup is attempted
        // here. If the lookup yields null, the error is logged and nothing is sent.
        HiAnalyticsInstance instance = HiAnalyticsManager.getInstanceByTag("FAServiceCenterMaintenance");
        if (instance == null) {
            FaLog.error(TAG, "reportEvent HiAnalytics instance is null.");
            return;
        }
        instance.onReport(eventId);
    }

    /**
     * 事件打点接口.
     *
     * @param eventType 事件类别
     * @param eventId 打点事件标识
     * @param data 监测事件所用属性大类
     */
    public void reportEvent(int eventId, int eventType, ReportEventData data) {
        // Called so that initHiConfig is retried before the tag lookup further down.
        MaintenanceReportStrategy strategy = MaintenanceReportStrategy.getInstance();
        if (strategy == null) {
            return;
        }
        // Event 790002 is dropped when its runTime is under 1500 ms. With startTime 1000 and
        // endTime 2200, the constructor stores runTime "1200", which is below 1500, so the event
        // is not sent. Long.valueOf needs runTime to be a decimal long string, as the
        // ReportEventData constructors produce.
        if (data.runTime != null && eventId == 790002
                && Long.valueOf(data.runTime) < 1500L) {
            FaLog.debug(TAG, "reportWrapper runtime within 1500 ms");
            return;
        }
        // Each matching branch below replaces this map, and an event id that matches no branch is
        // sent with this empty map. Fields the source constructor never set are put with null
        // values, which LinkedHashMap allows. Insertion order fixes the key order.
        LinkedHashMap<String, String> mapValue = new LinkedHashMap<>();
        if (eventId == 790001) {
            mapValue = new LinkedHashMap<>();
            mapValue.put("startMode", data.startMode);
            mapValue.put("latencyType", data.latencyType);
            mapValue.put("startTime", data.startTime);
            mapValue.put("runTime", data.runTime);
            mapValue.put("pageStayId", data.pageStayId);
        }
        if (eventId == 790002) {
            mapValue = new LinkedHashMap<>();
            mapValue.put("tabTitle", data.tabTitle);
            mapValue.put("startTime", data.startTime);
            mapValue.put("runTime", data.runTime);
            mapValue.put("pageStayId", data.pageStayId);
            mapValue.put("loadBannerResult", data.loadBannerResult);
            // The key bannerFailDetails is read from failureDetails, which is where the
            // BannerInfo2 constructor copies its bannerFailDetails field.
            mapValue.put("bannerFailDetails", data.failureDetails);
        }
        if (eventId == 790003) {
            mapValue = new LinkedHashMap<>();
            mapValue.put("serviceType", data.serviceType);
            mapValue.put("startTime", data.startTime);
            mapValue.put("runTime", data.runTime);
            mapValue.put("result", data.result);
            mapValue.put("detailResult", data.detailResult);
            mapValue.put("internetType", data.internetType);
            mapValue.put("failureDetails", data.failureDetails);
            mapValue.put("askTimes", data.askTimes);
            mapValue.put("traceId", data.traceId);
            mapValue.put("poorNetworkDisplay", data.poorNetworkDisplay);
            mapValue.put("failureCode", data.failureCode);
        }
        if (eventId == 790004
                || eventId == 790005
                || eventId == 790024) {
            mapValue = new LinkedHashMap<>();
            mapValue.put("serviceAPI", data.serviceAPI);
            mapValue.put("startTime", data.startTime);
            mapValue.put("runTime", data.runTime);
            mapValue.put("result", data.result);
            mapValue.put("detailResult", data.detailResult);
        }
        if (eventId == 790025) {
            mapValue = new LinkedHashMap<>();
            mapValue.put("serviceAPI", data.serviceAPI);
            mapValue.put("startTime", data.startTime);
            mapValue.put("bundleName", data.bundleName);
            mapValue.put("runTime", data.runTime);
            mapValue.put("result", data.result);
            mapValue.put("detailResult", data.detailResult);
        }
        if (eventId == 790006) {
            mapValue = new LinkedHashMap<>();
            mapValue.put("abilityName", data.abilityName);
            mapValue.put("bundleName", data.bundleName);
            mapValue.put("moduleName", data.moduleName);
            mapValue.put("formName", data.formName);
            mapValue.put("formDimension", data.formDimension);
            mapValue.put("startTime", data.startTime);
            mapValue.put("runTime", data.runTime);
            mapValue.put("result", data.result);
            mapValue.put("detailResult", data.detailResult);
            mapValue.put("page", data.page);
        }
        if (eventId == 790007) {
            // Starts from the seven common keys and appends internetType and fileSize, the two
            // extra fields the FileDownloadInfo constructor fills.
            mapValue = strategy.buildCommonParams(data);
            mapValue.put("internetType", data.internetType);
            mapValue.put("fileSize", data.fileSize);
        }
        if (eventId == 790008
                || eventId == 790009) {
            mapValue = new LinkedHashMap<>();
            mapValue.put("abilityName", data.abilityName);
            mapValue.put("bundleName", data.bundleName);
            mapValue.put("moduleName", data.moduleName);
            mapValue.put("result", data.result);
            mapValue.put("detailResult", data.detailResult);
        }
        if (eventId == 790013) {
            mapValue = strategy.buildCommonParams(data);
        }
        if (eventId == 790010
                || eventId == 790011
                || eventId == 790012) {
            mapValue = new LinkedHashMap<>();
            mapValue.put("serviceAPI", data.serviceAPI);
            mapValue.put("startTime", data.startTime);
            mapValue.put("runTime", data.runTime);
            mapValue.put("spaceId", data.spaceId);
            mapValue.put("result", data.result);
            mapValue.put("detailResult", data.detailResult);
        }
        if (eventId == 790014) {
            mapValue = new LinkedHashMap<>();
            mapValue.put("pageTitle", data.pageTitle);
            mapValue.put("dataSource", data.dataSource);
        }
        if (eventId == 790015) {
            mapValue = new LinkedHashMap<>();
            mapValue.put("interfaceName", data.interfaceName);
            mapValue.put("startTime", data.startTime);
            mapValue.put("runTime", data.runTime);
            mapValue.put("methodName", data.methodName);
            mapValue.put("result", data.result);
            mapValue.put("detailResult", data.detailResult);
        }
        if (eventId == 790019
                || eventId == 790018
                || eventId == 790026) {
            mapValue = new LinkedHashMap<>();
            mapValue.put("startTime", data.startTime);
            mapValue.put("runTime", data.runTime);
        }
        if (eventId == 790027) {
            mapValue = new LinkedHashMap<>();
            mapValue.put("traceId", data.traceId);
            mapValue.put("result", data.result);
            mapValue.put("detailResult", data.detailResult);
            mapValue.put("action", data.action);
        }
        if (mapValue != null) {
            FaLog.debug(TAG, "mapValue: " + mapValue);
        } else {
            FaLog.debug(TAG, "mapValue=null");
        }
        // Uses the same tag that initHiConfig registers. eventType goes to onEvent as its first
        // argument, and the event id is sent as its decimal string, so 790003 becomes "790003".
        HiAnalyticsInstance instance = HiAnalyticsManager.getInstanceByTag("FAServiceCenterMaintenance");
        if (instance == null) {
            FaLog.error(TAG, "stashEvent HiAnalytics instance is null.");
            return;
        }
        FaLog.debug(TAG, "[HiAnalytics][" + eventId + "]mapValue: " + mapValue.toString());
        instance.onEvent(eventType, String.valueOf(eventId), mapValue);
    }

    /**
     * Returns a new map each call, holding the seven shared keys from abilityName through
     * detailResult in that order, so callers can append further keys to it.
     */
    @NonNull
    public final LinkedHashMap<String, String> buildCommonParams(ReportEventData data) {
        LinkedHashMap<String, String> mapValue = new LinkedHashMap<>();
        mapValue.put("abilityName", data.abilityName);
        mapValue.put("bundleName", data.bundleName);
        mapValue.put("moduleName", data.moduleName);
        mapValue.put("startTime", data.startTime);
        mapValue.put("runTime", data.runTime);
        mapValue.put("result", data.result);
        mapValue.put("detailResult", data.detailResult);
        return mapValue;
    }
}
