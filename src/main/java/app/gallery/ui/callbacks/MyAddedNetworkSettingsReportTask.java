/*
 * Background task for the my services page. It sends a page-end record to the HiView report and a
 * no-network event with id 991680007 to the analytics strategy. Both records are built from the
 * current page uuid and session id.
 */
package app.gallery.ui.callbacks;

import app.expose.report.IHiViewReport;
import app.expose.report.ReportStrategyFactory;
import app.expose.report.ReportUtil;
import app.expose.report.model.ServiceCenterRecord;
import app.report.event.HiAnalyticsSyncOperationsStrategy;

import com.huawei.abilitygallery.ui.view.MyAddedView;
import com.huawei.abilitygallery.util.PriorityRunnable;

/**
 * my services event report
 */
public class MyAddedNetworkSettingsReportTask extends PriorityRunnable {
    /**
     * Same as MyAddedNoNetworkReportTask except for the event id; the view argument is not kept.
     */
    public MyAddedNetworkSettingsReportTask(MyAddedView addedView) {
    }

    @Override
    public void run() {
        ServiceCenterRecord.Builder builder = new ServiceCenterRecord.Builder();
        IHiViewReport ihiViewReport = ReportStrategyFactory.getHiViewReport();
        builder.address = "my services";
        builder.name = ReportUtil.getPageUuid();
        // The same id is set on the builder and passed to reportNoNetworkEvent; keep both in step
        // when changing it.
        builder.eventId = 991680007;
        builder.sessionId = ReportUtil.getSessionId();
        // Two fresh records built from one builder go to the page-end report and the no-network
        // event.
        ihiViewReport.onPageEnd(new ServiceCenterRecord(builder));
        HiAnalyticsSyncOperationsStrategy.getInstance().reportNoNetworkEvent(
                991680007, new ServiceCenterRecord(builder));
    }
}
