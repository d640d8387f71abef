/*
 * Reports a page status change to both the HiView reporter and HiAnalytics, tagged with the
 * current session id and page uuid.
 */
package app.presenter;

import com.huawei.abilitygallery.util.FaLog;
import com.huawei.abilitygallery.util.PriorityRunnable;

import app.report.event.HiAnalyticsSyncOperationsStrategy;
import app.expose.report.IHiViewReport;
import app.expose.report.ReportStrategyFactory;
import app.expose.report.ReportUtil;
import app.expose.report.model.UrlRecord;

/**
 * Page status report task
 */
public class PageStatusReportTask extends PriorityRunnable {
    public final String pageId;

    public final int status;

    public PageStatusReportTask(FormManagerPresenter presenter, String pageId, int status) {
        this.pageId = pageId;
        this.status = status;
    }

    @Override
    public void run() {
        FaLog.info("FormManagerPresenter", "reportPageStatusChange formMangerContainer");
        String session = ReportUtil.getSessionId();
        String pageUuid = ReportUtil.getPageUuid();
        UrlRecord.Builder builder = new UrlRecord.Builder();
        IHiViewReport hiViewReport = ReportStrategyFactory.getHiViewReport();
        // The record's type carries the page uuid and its name carries the page id, so both
        // reporters receive the same pair.
        builder.type = pageUuid;
        builder.name = pageId;
        builder.status = status;
        builder.sessionId = session;
        hiViewReport.onSettingChange(new UrlRecord(builder));
        // Each reporter gets its own UrlRecord, both built from the same builder.
        HiAnalyticsSyncOperationsStrategy.getInstance().reportPageStatusEvent(status, new UrlRecord(builder));
    }
}
