/*
 * Reports the end of the user center page: builds a ServiceCenterRecord with the page UUID,
 * session ID and a fixed sort index, passes it to HiView's onPageEnd, and sends a second record
 * from the same builder through reportNoNetworkEvent.
 */
package app.gallery.ui.callbacks;

import app.expose.report.IHiViewReport;
import app.expose.report.ReportStrategyFactory;
import app.expose.report.ReportUtil;
import app.expose.report.model.ServiceCenterRecord;
import app.report.event.HiAnalyticsSyncOperationsStrategy;

import com.huawei.abilitygallery.ui.view.AbilityCenterBaseView;
import com.huawei.abilitygallery.util.PriorityRunnable;

/**
 * 执行上报动作
 *
 */
public class UserCenterReportRunnable extends PriorityRunnable {
    /**
     * PriorityRunnable's no-argument constructor is called implicitly, giving its default
     * priority.
     */
    public UserCenterReportRunnable(AbilityCenterBaseView centerView) {

    }

    @Override
    public void run() {
        ServiceCenterRecord.Builder builder = new ServiceCenterRecord.Builder();
        IHiViewReport hiViewReport = ReportStrategyFactory.getHiViewReport();
        builder.address = "user center";
        builder.name = ReportUtil.getPageUuid();
        builder.sortIndex = 991680007;
        builder.title = ReportUtil.getSessionId();
        hiViewReport.onPageEnd(new ServiceCenterRecord(builder));
        // 991680007 is both the record's sortIndex and the event argument here; each report
        // receives its own record instance.
        HiAnalyticsSyncOperationsStrategy.getInstance().
                reportNoNetworkEvent(991680007, new ServiceCenterRecord(builder));

    }
}
