/*
 * Sends one analytics event through HiAnalyticsSyncOperationsStrategy, running on the pool at the
 * priority the caller gives. It collects the current rotation, page, session, mode and bottom
 * prompt state into a LinkedHashMap, so keys keep their insertion order when logged and sent.
 * Every value is read when run executes on the pool thread, except exposureTime, which the
 * constructor stores.
 */
package app.ui.bottomindicate;

import android.text.TextUtils;
import android.view.Surface;

import app.expose.report.ReportUtil;
import app.report.event.HiAnalyticsSyncOperationsStrategy;

import app.util.LogHelper;

import com.huawei.abilitygallery.util.BottomPromptShowUtil;
import com.huawei.abilitygallery.util.EntOptimizationSettingUtil;
import com.huawei.abilitygallery.util.EnvironmentUtil;
import com.huawei.abilitygallery.util.FaLog;
import com.huawei.abilitygallery.util.PriorityRunnable;
import com.huawei.abilitygallery.util.ScreenUiUtil;
import com.huawei.abilitygallery.util.ScreenUtil;

import java.util.LinkedHashMap;

/**
 * <p>:底部引导顶托曝光上报任务类
 * <p>:
 * {@link BottomFloatIndicateWindow.WindowHandler#handleMessage(android.os.Message)}的回调类中执行
 */
public class BottomPromptExposureReportTask extends PriorityRunnable {

    public final long exposureTime;

    @SuppressWarnings("checkstyle:HiddenField")
    public BottomPromptExposureReportTask(BottomFloatIndicateWindow window, int priority,
        long exposureTime) {
        super(priority);
        this.exposureTime = exposureTime;
    }

    @Override
    public void run() {
        int rotation = ScreenUtil.getDisplayRotate(EnvironmentUtil.getPackageContext());
        HiAnalyticsSyncOperationsStrategy strategy = HiAnalyticsSyncOperationsStrategy.getInstance();
        String pageStayId = ReportUtil.getPageUuid();
        String area = String.valueOf(EntOptimizationSettingUtil.getInstance().getEntOptimizationSizeToReport());
        String frontendPackageName = BottomPromptShowUtil.getFrontendPackageName();
        String frontendClassName = BottomPromptShowUtil.getFrontendClassName();
        // A null or empty rule is reported as NA.
        String rule = TextUtils.isEmpty(BottomPromptShowUtil.getRule()) ? "NA" : BottomPromptShowUtil.getRule();
        String sceneType = BottomPromptShowUtil.getSceneType();
        String time = String.valueOf(exposureTime);
        // ROTATION_90 and ROTATION_270 report "0"; every other value, including ROTATION_0 and
        // ROTATION_180, reports "1".
        String screenDirection = rotation == Surface.ROTATION_90 || rotation == Surface.ROTATION_270 ? "0" : "1";
        // A present navigation bar reports "0" and an absent one reports "1".
        String navigationIsDisplay = ScreenUiUtil.isNavigationBarExist(EnvironmentUtil.getPackageContext()) ? "0" : "1";
        String sessionId = ReportUtil.getSessionId();
        String mode = ReportUtil.getModeName();
        FaLog.info("HiAnalyticsSyncOperationsStrategy", "reportBottomPromptExposureEvent");
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put("session_id", sessionId);
        map.put("page_stay_id", pageStayId);
        map.put("page_name", "fa_entrance");
        map.put("mode", mode);
        map.put("lock", "NA");
        map.put("area", area);
        map.put("info", frontendPackageName);
        map.put("page_info", frontendClassName);
        map.put("rule", rule);
        map.put("way", sceneType);
        map.put("time", time);
        // putTwo is handed the map along with the screen and navigation pairs before logging, and
        // the same map object is then passed to reportEvent.
        LogHelper.logWithMap(LogHelper.putTwo(map, "screen", screenDirection, "navigation", navigationIsDisplay),
            "mapValue: ", map, "HiAnalyticsSyncOperationsStrategy");
        strategy.reportEvent(0, 991680100, map);
    }
}
