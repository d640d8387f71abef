/*
 * Background task for the my services page that ends the page report and sends no-network
 * analytics event 991680006. It reads the page uuid and session id from ReportUtil when it runs,
 * not when it is created.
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
 * 我的服务事件上报
 */
public class MyAddedNoNetworkReportTask extends PriorityRunnable {
    /**
     * The view argument is not kept; the report is built only from shared report state.
     */
    public MyAddedNoNetworkReportTask(MyAddedView addedView) {
    }

    @Override
    public void run() {
        ServiceCenterRecord.Builder builder = new ServiceCenterRecord.Builder();
        IHiViewReport ihiViewReport = ReportStrategyFactory.getHiViewReport();
        builder.address = "my services";
        builder.name = ReportUtil.getPageUuid();
        // Unlike the discovery tasks, which put this id in sortIndex and the session id in title,
        // the my services tasks use eventId and sessionId.
        builder.eventId = 991680006;
        builder.sessionId = ReportUtil.getSessionId();
        // One builder feeds two separate records, so the page-end report and the no-network event
        // carry the same fields and event id.
        ihiViewReport.onPageEnd(new ServiceCenterRecord(builder));
        HiAnalyticsSyncOperationsStrategy.getInstance().reportNoNetworkEvent(991680006,
            new ServiceCenterRecord(builder));
    }
}
