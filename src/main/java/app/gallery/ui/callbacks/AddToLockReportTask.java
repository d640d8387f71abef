/*
 * Builds a label record for one add-to-lock click and sends it through two reporters: the report
 * returned by ReportStrategyFactory and the analytics strategy singleton. The task runs off the UI
 * thread.
 */
package app.gallery.ui.callbacks;

import app.expose.report.IHiViewReport;
import app.expose.report.ReportStrategyFactory;
import app.expose.report.ReportUtil;
import app.report.event.HiAnalyticsSyncOperationsStrategy;
import app.expose.report.model.LabelRecord;

import com.huawei.abilitygallery.ui.view.FormManagerContainer;
import com.huawei.abilitygallery.util.PriorityRunnable;

/**
 * Reports a click in the add-to-lock flow. url carries the name, and label is "1" when locked and
 * "0" otherwise.
 */
public class AddToLockReportTask extends PriorityRunnable {
    public final String name;

    public final boolean locked;

    public AddToLockReportTask(FormManagerContainer formManagerContainer, String name, boolean locked) {
        this.name = name;
        this.locked = locked;
    }

    @Override
    public void run() {
        LabelRecord.Builder builder = new LabelRecord.Builder();
        IHiViewReport hiViewReport = ReportStrategyFactory.getHiViewReport();
        builder.title = "add_to_lock";
        builder.url = name;
        builder.label = locked ? "1" : "0";
        // Existing record fields are reused under other names: the page UUID goes into iconUrl and
        // the session id into pageUaId.
        builder.iconUrl = ReportUtil.getPageUuid();
        builder.pageUaId = ReportUtil.getSessionId();
        // This fixed event id is carried in poketSortId.
        builder.poketSortId = 991680063;
        // HiView and HiAnalytics each get their own LabelRecord built from the same builder.
        hiViewReport.onTopBannerClick(new LabelRecord(builder));
        HiAnalyticsSyncOperationsStrategy.getInstance().reportNewFeatureGuideDialogClick(new LabelRecord(builder));
    }
}
