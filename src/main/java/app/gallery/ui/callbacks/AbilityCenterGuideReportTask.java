/*
 * Reports that the ability-space guide was shown. It reads the current session id and page UUID
 * from ReportUtil, fills one ThreeFieldRecord builder with fixed name, value and event id, and
 * sends a record built from it to two report sinks.
 */
package app.gallery.ui.callbacks;

import com.huawei.abilitygallery.ui.view.AbilityCenterMainView;
import com.huawei.abilitygallery.util.PriorityRunnable;

import app.expose.report.IHiViewReport;
import app.expose.report.ReportStrategyFactory;
import app.expose.report.ReportUtil;
import app.expose.report.model.ThreeFieldRecord;
import app.report.event.HiAnalyticsSyncOperationsStrategy;

public class AbilityCenterGuideReportTask extends PriorityRunnable {
    public AbilityCenterGuideReportTask(AbilityCenterMainView mainView) {
    }

    @Override
    public void run() {
        String sessionId = ReportUtil.getSessionId();
        String pageUuid = ReportUtil.getPageUuid();
        ThreeFieldRecord.Builder builder = new ThreeFieldRecord.Builder();
        IHiViewReport ihiViewReport = ReportStrategyFactory.getHiViewReport();
        builder.name = "guide_1.0_ability_space";
        builder.value = "0";
        builder.extra = pageUuid;
        builder.sessionId = sessionId;
        builder.eventId = 991680062;
        // Each call gets its own ThreeFieldRecord built from the same builder, so the HiView
        // page-start report and the guide-dialog-show analytics event carry identical fields.
        ihiViewReport.onPageStart(new ThreeFieldRecord(builder));
        HiAnalyticsSyncOperationsStrategy.getInstance().reportNewFeatureGuideDialogShow(new ThreeFieldRecord(builder));
    }
}
