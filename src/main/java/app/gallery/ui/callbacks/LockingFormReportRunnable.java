/*
 * Background task that reports a locking display event, with the locking type as the source. Only
 * the type is kept; the container argument is ignored. One ContentRecord builder with the page
 * UUID, the show_locking tag, an event id and the session id produces two records. One goes to the
 * HiView report's onDialogDismiss and the other to the analytics strategy's click-switch report.
 */
package app.gallery.ui.callbacks;

import app.report.event.HiAnalyticsSyncOperationsStrategy;
import app.expose.report.IHiViewReport;
import app.expose.report.ReportStrategyFactory;
import app.expose.report.ReportUtil;
import app.expose.report.model.ContentRecord;

import com.huawei.abilitygallery.ui.view.FormManagerContainer;
import com.huawei.abilitygallery.util.PriorityRunnable;

public class LockingFormReportRunnable extends PriorityRunnable {
    public final int lockingType;

    public LockingFormReportRunnable(FormManagerContainer container, int lockingType) {
        this.lockingType = lockingType;
    }

    @Override
    public void run() {
        ContentRecord.Builder builder = new ContentRecord.Builder();
        IHiViewReport iHiViewReport = ReportStrategyFactory.getHiViewReport();
        builder.source = lockingType;
        builder.contentName = ReportUtil.getPageUuid();
        builder.contentTag = "show_locking";
        builder.eventId = 991680021;
        builder.sessionId = ReportUtil.getSessionId();
        iHiViewReport.onDialogDismiss(new ContentRecord(builder));
        HiAnalyticsSyncOperationsStrategy.getInstance().reportClickSwitchEvent(991680021, new ContentRecord(builder));
    }
}
