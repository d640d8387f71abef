/*
 * Priority-pool task that sends one finger-fling analytics event. The constructor fixes four
 * values, and run adds the session id current at run time, not at creation time.
 */
package app.report;

import app.report.event.HiAnalyticsSyncOperationsStrategy;
import app.expose.report.ReportUtil;

import com.huawei.abilitygallery.util.FaLog;
import com.huawei.abilitygallery.util.PriorityRunnable;

import java.util.LinkedHashMap;

/**
 * 用户操作上报任务。手指从屏幕上滑过后，将session_id、page_name，column_name，count，mode上报hiAnalytics
 *
 */
public class FingerFlingReportTask extends PriorityRunnable {
    public final String pageName;

    public final String columnName;

    public final String count;

    public final String mode;

    public FingerFlingReportTask(String pageName, String columnName, String count, String mode) {
        this.pageName = pageName;
        this.columnName = columnName;
        this.count = count;
        this.mode = mode;
    }

    @Override
    public void run() {
        super.run();
        String sessionId = ReportUtil.getSessionId();
        HiAnalyticsSyncOperationsStrategy strategy = HiAnalyticsSyncOperationsStrategy.getInstance();
        // LinkedHashMap keeps keys in the order they are put, which is the order logged and handed
        // to the strategy.
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put("session_id", sessionId);
        map.put("page_name", pageName);
        map.put("column_name", columnName);
        map.put("count", count);
        map.put("mode", mode);
        FaLog.debug("HiAnalyticsSyncOperationsStrategy", "reportFingerFlingEvent mapValue: " + map.toString());
        if (map.isEmpty()) {
            FaLog.error("HiAnalyticsSyncOperationsStrategy", "reportFingerFlingEvent: mapValue is empty");
        } else {
            // Sent with 0 as the first argument under event id 991680066.
            strategy.reportEvent(0, 991680066, map);
        }
    }
}
