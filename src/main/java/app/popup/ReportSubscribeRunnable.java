/*
 * Background task that reports a page-start event for a subscription. The record uses the
 * subscription id as its name, "NA" as its value and the current page id as its extra. It goes
 * first to the view report and then, as a feature-guide dialog show, through
 * HiAnalyticsSyncOperationsStrategy.
 */
package app.popup;

import app.report.event.HiAnalyticsSyncOperationsStrategy;
import app.expose.report.IHiViewReport;
import app.expose.report.ReportStrategyFactory;
import app.expose.report.ReportUtil;
import app.expose.report.model.ThreeFieldRecord;

import com.huawei.abilitygallery.ui.dialog.AlwaysUsePopDialog;
import com.huawei.abilitygallery.util.PriorityRunnable;

public class ReportSubscribeRunnable extends PriorityRunnable {
    public final String subscribeId;

    public ReportSubscribeRunnable(AlwaysUsePopDialog dialog, String subscribeId) {
        this.subscribeId = subscribeId;
    }

    @Override
    public void run() {
        String sessionId = ReportUtil.getSessionId();
        String pageId = ReportUtil.getPageUuid();
        ThreeFieldRecord.Builder builder = new ThreeFieldRecord.Builder();
        IHiViewReport hiViewReport = ReportStrategyFactory.getHiViewReport();
        builder.name = subscribeId;
        builder.value = "NA";
        builder.extra = pageId;
        builder.sessionId = sessionId;
        // Both reports share this fixed event id and the same session id.
        builder.eventId = 991680062;
        hiViewReport.onPageStart(new ThreeFieldRecord(builder));
        HiAnalyticsSyncOperationsStrategy.getInstance()
            .reportNewFeatureGuideDialogShow(
                new ThreeFieldRecord(builder));
    }
}
