/*
 * Background task that reports the add-to-lock guide as shown. It fills one record builder, then
 * sends two records built from it: first a page start to the HiView report, then a new-feature
 * guide dialog event to HiAnalytics.
 */
package app.gallery.ui.callbacks;

import app.expose.report.IHiViewReport;
import app.expose.report.ReportStrategyFactory;
import app.expose.report.ReportUtil;
import app.report.event.HiAnalyticsSyncOperationsStrategy;
import app.expose.report.model.ThreeFieldRecord;

import com.huawei.abilitygallery.ui.view.FormManagerContainer;
import com.huawei.abilitygallery.util.PriorityRunnable;

public class AddToLockReportRunnable extends PriorityRunnable {
    public AddToLockReportRunnable(FormManagerContainer formManagerContainer) {
    }

    @Override
    public void run() {
        ThreeFieldRecord.Builder builder = new ThreeFieldRecord.Builder();
        IHiViewReport hiViewReport = ReportStrategyFactory.getHiViewReport();
        builder.title = "add_to_lock";
        builder.url = "2";
        // Page uuid and session id are read when the task runs, so the records carry the values
        // current at that moment.
        builder.businessPageUaid = ReportUtil.getPageUuid();
        builder.pageUaId = ReportUtil.getSessionId();
        builder.poketSortId = 991680062;
        hiViewReport.onPageStart(new ThreeFieldRecord(builder));
        HiAnalyticsSyncOperationsStrategy.getInstance().reportNewFeatureGuideDialogShow(new ThreeFieldRecord(builder));
    }
}
