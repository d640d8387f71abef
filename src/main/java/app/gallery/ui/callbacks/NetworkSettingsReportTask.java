/*
 * Background task for the services discovery page. It sends the page-end record and the no-network
 * event with id 991680007, both built from one builder carrying the page uuid and session id.
 */
package app.gallery.ui.callbacks;

import app.report.event.HiAnalyticsSyncOperationsStrategy;
import app.expose.report.IHiViewReport;
import app.expose.report.ReportStrategyFactory;
import app.expose.report.ReportUtil;
import app.expose.report.model.ServiceCenterRecord;

import com.huawei.abilitygallery.ui.view.ServiceDiscoveryView;
import com.huawei.abilitygallery.util.PriorityRunnable;

/**
 * Same report as the no-internet task but for the "services discovery" page. It is queued after
 * the wireless settings screen is opened.
 */
public class NetworkSettingsReportTask extends PriorityRunnable {
    public NetworkSettingsReportTask(ServiceDiscoveryView serviceDiscoveryView) {
    }

    @Override
    public void run() {
        ServiceCenterRecord.Builder builder = new ServiceCenterRecord.Builder();
        IHiViewReport hiViewReport = ReportStrategyFactory.getHiViewReport();
        builder.address = "services discovery";
        builder.name = ReportUtil.getPageUuid();
        // The discovery tasks store the id in sortIndex and the session id in title.
        // DiscoveryNoNetworkReportTask uses 991680006, so only this number differs between the
        // two.
        builder.sortIndex = 991680007;
        builder.title = ReportUtil.getSessionId();
        hiViewReport.onPageEnd(new ServiceCenterRecord(builder));
        HiAnalyticsSyncOperationsStrategy.getInstance().reportNoNetworkEvent(991680007, new ServiceCenterRecord(builder));
    }
}
