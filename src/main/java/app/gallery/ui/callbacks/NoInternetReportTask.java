/*
 * Reports the end of the no-network page. It builds a ServiceCenterRecord with address
 * "classification", the page id, event id 991680007 and the session id, then sends it both to the
 * page-end report and to the no-network analytics event.
 */
package app.gallery.ui.callbacks;

import app.report.event.HiAnalyticsSyncOperationsStrategy;
import app.expose.report.IHiViewReport;
import app.expose.report.ReportStrategyFactory;
import app.expose.report.ReportUtil;
import app.expose.report.model.ServiceCenterRecord;

import com.huawei.abilitygallery.ui.view.NoInternetFullView;
import com.huawei.abilitygallery.util.PriorityRunnable;

public class NoInternetReportTask extends PriorityRunnable {
    public NoInternetReportTask(NoInternetFullView noInternetFullView) {
    }

    @Override
    public void run() {
        ServiceCenterRecord.Builder builder = new ServiceCenterRecord.Builder();
        IHiViewReport hiViewReport = ReportStrategyFactory.getHiViewReport();
        builder.address = "classification";
        builder.name = ReportUtil.getPageUuid();
        builder.sortIndex = 991680007;
        builder.title = ReportUtil.getSessionId();
        hiViewReport.onPageEnd(new ServiceCenterRecord(builder));
        // A second record is built from the same builder, so each report receives its own instance
        // with identical values.
        HiAnalyticsSyncOperationsStrategy.getInstance().reportNoNetworkEvent(991680007, new ServiceCenterRecord(builder));
    }
}
