/*
 * Reports a click on a discovery source. It builds a LabelRecord from the source name, source
 * page, page UUID and session id, and sends a record built from it both to the HiView
 * onTopBannerClick report and to the guide-dialog-click analytics event.
 */
package app.gallery.ui.callbacks;

import app.expose.report.IHiViewReport;
import app.expose.report.ReportStrategyFactory;
import app.expose.report.ReportUtil;
import app.expose.report.model.LabelRecord;
import app.report.event.HiAnalyticsSyncOperationsStrategy;

import com.huawei.abilitygallery.ui.view.ServiceDiscoveryView;
import com.huawei.abilitygallery.util.PriorityRunnable;

public class ServiceDiscoveryReportTask extends PriorityRunnable {
    private final String sourceName;
    private final String sourcePage;

    public ServiceDiscoveryReportTask(ServiceDiscoveryView discoveryView, String name, String page) {
        this.sourceName = name;
        this.sourcePage = page;
    }

    @Override
    public void run() {
        String sessionId = ReportUtil.getSessionId();
        String pageUuid = ReportUtil.getPageUuid();
        LabelRecord.Builder builder = new LabelRecord.Builder();
        IHiViewReport ihiViewReport = ReportStrategyFactory.getHiViewReport();
        // Builder fields carry other data than their names: title holds the source name, subtitle
        // the page and iconUrl the page UUID.
        builder.title = sourceName;
        builder.subtitle = sourcePage;
        builder.iconUrl = pageUuid;
        builder.sessionId = sessionId;
        builder.eventId = 991680063;
        ihiViewReport.onTopBannerClick(new LabelRecord(builder));
        HiAnalyticsSyncOperationsStrategy.getInstance().reportNewFeatureGuideDialogClick(new LabelRecord(builder));
    }
}
