/*
 * Background task that records a click on the account area through two channels. It first sends a
 * PairRecord built from the shared builder to the HiView report's onDialogDismiss. It then sends
 * analytics event 991680069, with the session id, page stay id, page name and login status, as an
 * ordered map.
 */
package app.expose.report;

import app.util.LogHelper;

import app.expose.report.model.PairRecord;
import app.report.event.HiAnalyticsSyncOperationsStrategy;

import com.huawei.abilitygallery.util.FaLog;
import com.huawei.abilitygallery.util.PriorityRunnable;

import java.util.LinkedHashMap;

public class AccountAreaClickReportTask extends PriorityRunnable {
    public final PairRecord.Builder reportData;
    public final String pageStayId;
    public final String sessionId;

    public AccountAreaClickReportTask(PairRecord.Builder builder, String pageStayId, String pageName, String sessionId) {
        reportData = builder;
        this.pageStayId = pageStayId;
        this.sessionId = sessionId;
    }

    @Override
    public void run() {
        PairRecord.Builder builder = reportData;
        builder.key = pageStayId;
        builder.value = "user center";
        builder.title = sessionId;
        ReportStrategyFactory.getHiViewReport().onDialogDismiss(new PairRecord(builder));
        HiAnalyticsSyncOperationsStrategy strategy = HiAnalyticsSyncOperationsStrategy.getInstance();
        // These values are read back from the builder filled just above, so page_name is always
        // "user center" and title carries the session id.
        String reportSessionId = reportData.title;
        String reportPageStayId = reportData.key;
        String reportPageName = reportData.value;
        FaLog.info("HiAnalyticsSyncOperationsStrategy", "reportClickAccountArea report");
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put("session_id", reportSessionId);
        map.put("page_stay_id", reportPageStayId);
        map.put("page_name", reportPageName);
        // The login column is "1" when the user center manager reports a signed-in user and "0"
        // otherwise.
        map.put("login", strategy.userCenterManager.getUserLoginStatus() ? "1" : "0");
        LogHelper.logEventMap(new StringBuilder().append("eventId\uff1a").append(991680069), " \uff0cmapValue: ", map,
            "HiAnalyticsSyncOperationsStrategy");
        strategy.reportEvent(0, 991680069, map);
    }
}
