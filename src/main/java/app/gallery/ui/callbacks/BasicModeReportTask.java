/*
 * Reports that the basic-mode page was shown. run() fills one three-field record builder with the
 * page name, the value 2, the page uuid, the session id and the event id. It then sends one record
 * built from it as a page start to the HiView report strategy, and another to the analytics
 * strategy's guide-dialog report.
 */
package app.gallery.ui.callbacks;

import app.report.event.HiAnalyticsSyncOperationsStrategy;
import app.expose.report.IHiViewReport;
import app.expose.report.ReportStrategyFactory;
import app.expose.report.ReportUtil;
import app.expose.report.model.ThreeFieldRecord;

import com.huawei.abilitygallery.ui.view.AbilityCenterBasicView;
import com.huawei.abilitygallery.util.PriorityRunnable;

public class BasicModeReportTask extends PriorityRunnable {
    /**
     * The view argument is neither stored nor used. run() reads only static report state.
     */
    public BasicModeReportTask(AbilityCenterBasicView abilityCenterBasicView) {
    }

    @Override
    public void run() {
        ThreeFieldRecord.Builder paramsBuilder = new ThreeFieldRecord.Builder();
        IHiViewReport hiViewReport = ReportStrategyFactory.getHiViewReport();
        paramsBuilder.name = "basic mode page";
        paramsBuilder.value = "2";
        paramsBuilder.extra = ReportUtil.getPageUuid();
        paramsBuilder.sessionId = ReportUtil.getSessionId();
        paramsBuilder.eventId = 991680062;
        hiViewReport.onPageStart(new ThreeFieldRecord(paramsBuilder));
        // Both sends build a new record from the same builder, with no field changed in between.
        HiAnalyticsSyncOperationsStrategy.getInstance()
            .reportNewFeatureGuideDialogShow(new ThreeFieldRecord(paramsBuilder));
    }
}
