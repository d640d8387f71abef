package app.gallery.ui.callbacks;

import app.expose.report.IHiViewReport;
import app.expose.report.ReportStrategyFactory;
import app.expose.report.ReportUtil;
import app.report.event.HiAnalyticsSyncOperationsStrategy;
import app.expose.report.model.ThreeFieldRecord;

import com.huawei.abilitygallery.ui.view.FormManagerContainer;
import com.huawei.abilitygallery.util.PriorityRunnable;

/**
 * Reports that the add-to-lock guide was shown, to HiView as a page start and to HiAnalytics as a
 * guide dialog show.
 */
public class AddToLockReportRunnable extends PriorityRunnable {
    public AddToLockReportRunnable(FormManagerContainer formManagerContainer) {
    }

    @Override
    public void run() {
        ThreeFieldRecord.Builder builder = new ThreeFieldRecord.Builder();
        IHiViewReport hiViewReport = ReportStrategyFactory.getHiViewReport();
        builder.name = "add_to_lock";
        builder.value = "2";
        builder.extra = ReportUtil.getPageUuid();
        builder.sessionId = ReportUtil.getSessionId();
        builder.eventId = 991680062;
        // Each report gets a separate ThreeFieldRecord built from the one builder.
        hiViewReport.onPageStart(new ThreeFieldRecord(builder));
        HiAnalyticsSyncOperationsStrategy.getInstance().reportNewFeatureGuideDialogShow(new ThreeFieldRecord(builder));
    }
}
