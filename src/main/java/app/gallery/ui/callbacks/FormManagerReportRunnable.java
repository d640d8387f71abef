/*
 * Background task that reports a form manager page view. One ThreeFieldRecord builder holds the
 * container's form name, NA as the second text, the page UUID as the label, the session id and a
 * fixed event id. Two records are built from it: one goes to the HiView report as a page start,
 * the other to the analytics strategy.
 */
package app.gallery.ui.callbacks;

import app.report.event.HiAnalyticsSyncOperationsStrategy;
import app.expose.report.IHiViewReport;
import app.expose.report.ReportStrategyFactory;
import app.expose.report.ReportUtil;
import app.expose.report.model.ThreeFieldRecord;

import com.huawei.abilitygallery.ui.view.FormManagerContainer;
import com.huawei.abilitygallery.util.PriorityRunnable;

public class FormManagerReportRunnable extends PriorityRunnable {
    public final FormManagerContainer container;

    public FormManagerReportRunnable(FormManagerContainer container) {
        this.container = container;
    }

    @Override
    public void run() {
        // The session id and page UUID are each read once, so both records carry the same values.
        String sessionId = ReportUtil.getSessionId();
        String pageUuid = ReportUtil.getPageUuid();
        ThreeFieldRecord.Builder builder = new ThreeFieldRecord.Builder();
        IHiViewReport iHiViewReport = ReportStrategyFactory.getHiViewReport();
        builder.firstText = container.formName;
        builder.secondText = "NA";
        builder.label = pageUuid;
        builder.sessionId = sessionId;
        builder.eventId = 991680062;
        iHiViewReport.onPageStart(new ThreeFieldRecord(builder));
        HiAnalyticsSyncOperationsStrategy.getInstance().reportNewFeatureGuideDialogShow(new ThreeFieldRecord(builder));
    }
}
