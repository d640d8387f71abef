/*
 * Sets up and sends operation reports for the strategy singletons. initHiConfig creates an SDK
 * instance tagged FAServiceCenterOperation with one operation configuration. It does so only when
 * a package context exists, the user has agreed and a GRS collect URL is available, and a static
 * flag then stops further attempts. reportEvent finds that instance by tag and hands it the event.
 */
package app.report.strategy;

import android.content.Context;
import android.text.TextUtils;

import app.expose.report.ReportUtil;

import com.huawei.abilitygallery.util.EnvironmentUtil;
import com.huawei.abilitygallery.util.FaLog;
import com.huawei.abilitygallery.util.GrsUtil;
import com.huawei.abilitygallery.util.TerminalUtil;
import com.huawei.abilitygallery.util.VersionUtil;
import com.huawei.hianalytics.process.HiAnalyticsConfig;
import com.huawei.hianalytics.process.HiAnalyticsInstance;
import com.huawei.hianalytics.process.HiAnalyticsManager;
import com.huawei.hianalytics.util.HiAnalyticTools;

import java.util.LinkedHashMap;

public class ReportStrategyBase {
    /**
     * Static, so one flag serves the base class and every subclass. Once OperationReportStrategy
     * or ServiceReportStrategy finishes setup, the other's initHiConfig returns at once, and both
     * use the same tagged instance.
     */
    public static boolean configured = false;
    private static final String TAG = "AbilityKitReportBaseStrategy";
    /**
     * 上下文对象mContext.
     */
    public Context context = EnvironmentUtil.getPackageContext();

    public void initHiConfig() {
        Context mContext = context;
        // A null context is logged and the method returns before the flag check, leaving setup to
        // a later call.
        if (mContext == null) {
            FaLog.error(TAG, "initHiConfig mContext is null");
            return;
        }
        if (configured) {
            return;
        }
        if (!ReportUtil.isUserAgreed(mContext)) {
            return;
        }
        String grsUrl = GrsUtil.getHiAnalyticsGrsUrl();
        if (TextUtils.isEmpty(grsUrl)) {
            return;
        }
        HiAnalyticsConfig operConf = new HiAnalyticsConfig.Builder()
                .setUdid(VersionUtil.isOversea() ? "" : TerminalUtil.getRealUdId()) // 海外版本不上报UDID
                .setCollectURL(grsUrl) // 上报地址获取
                .build();
        HiAnalyticsInstance instance = new HiAnalyticsInstance.Builder(context)
                .setOperConf(operConf)
                .create("FAServiceCenterOperation");
        FaLog.info(TAG, "[HiAnalytics]tag: FAServiceCenterOperation");
        if (instance != null) {
            instance.setAppid("<OPERATION_APP_ID>");
            instance.setHandsetManufacturer(TerminalUtil.getManufacturer());
            instance.setHansetBrandId(TerminalUtil.getBrand());
        }
        // 是否开启后台事件日志
        HiAnalyticTools.enableLog(context);
        configured = true;
    }

    /**
     * eventId becomes onEvent's first argument and eventName the event name; String.valueOf turns
     * a null name into "null". Nothing is sent until initHiConfig has created the tagged instance.
     */
    public void reportEvent(int eventId, String eventName, LinkedHashMap<String, String> mapValue) {
        HiAnalyticsInstance frontInstance = HiAnalyticsManager.getInstanceByTag("FAServiceCenterOperation");
        if (frontInstance == null) {
            FaLog.error(TAG, "[abilitykit]stashEvent hiAnalyticsInstance is null.");
            return;
        }
        FaLog.debug(TAG, "[abilitykit][HiAnalytics][" + eventName + "]mapValue: " + mapValue.toString());
        frontInstance.onEvent(eventId, String.valueOf(eventName), mapValue);
    }
}
