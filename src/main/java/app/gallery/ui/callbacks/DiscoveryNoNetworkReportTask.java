/*
 * Reports an end to the services discovery page and a no-network analytics event from a background
 * task. It fills one ServiceCenterRecord builder from the shared report session (page uuid and
 * session id) when it runs. It then sends one fresh record to the HiView page-end report and
 * another to the no-network event.
 */
package app.gallery.ui.callbacks;

import com.huawei.abilitygallery.ui.view.ServiceDiscoveryView;
import com.huawei.abilitygallery.util.PriorityRunnable;

import app.report.event.HiAnalyticsSyncOperationsStrategy;
import app.expose.report.IHiViewReport;
import app.expose.report.ReportStrategyFactory;
import app.expose.report.ReportUtil;
import app.expose.report.model.ServiceCenterRecord;

/**
 * DiscoveryNoNetworkReportTask
 */
public class DiscoveryNoNetworkReportTask extends PriorityRunnable {
    /**
     * The view argument is not stored; the task only reads report session state.
     */
    public DiscoveryNoNetworkReportTask(ServiceDiscoveryView view) {

    }
    @Override
    public void run() {
        // One builder feeds both records, so the page-end report and the analytics event carry
        // identical fields.
        ServiceCenterRecord.Builder builder = new ServiceCenterRecord.Builder();
        IHiViewReport hiViewReport = ReportStrategyFactory.getHiViewReport();
        builder.address = "services discovery";
        builder.name = ReportUtil.getPageUuid();
        // The same number is set as sortIndex and passed as the event id below, so the two reports
        // stay paired; change both together.
        builder.sortIndex = 991680006;
        builder.title = ReportUtil.getSessionId();
        // Report page end
        hiViewReport.onPageEnd(new ServiceCenterRecord(builder));
        HiAnalyticsSyncOperationsStrategy.getInstance().reportNoNetworkEvent(991680006,
                new ServiceCenterRecord(builder));
    }
}
