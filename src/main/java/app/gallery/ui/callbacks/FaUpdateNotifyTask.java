/*
 * Reports that the update hint was shown. It builds one record from the current session id, page
 * id, a fixed name and the value "NA". It sends that record to the page-start report and to the
 * analytics new-feature-guide event. The constructor keeps nothing, so run depends only on what
 * the report utilities hold at that moment.
 */
package app.gallery.ui.callbacks;

import com.huawei.abilitygallery.ui.view.ServiceDiscoveryView;
import com.huawei.abilitygallery.util.PriorityRunnable;

import app.report.event.HiAnalyticsSyncOperationsStrategy;
import app.expose.report.IHiViewReport;
import app.expose.report.ReportStrategyFactory;
import app.expose.report.ReportUtil;
import app.expose.report.model.ThreeFieldRecord;

/**
 * Fa update UI Report
 */
public class FaUpdateNotifyTask extends PriorityRunnable {
    public FaUpdateNotifyTask(ServiceDiscoveryView serviceDiscoveryView) {
    }

    @Override
    public void run() {
        String sessionId = ReportUtil.getSessionId();
        String pageUuid = ReportUtil.getPageUuid();
        ThreeFieldRecord.Builder builder = new ThreeFieldRecord.Builder();
        IHiViewReport hiViewReport = ReportStrategyFactory.getHiViewReport();
        builder.name = "hint_FA_update";
        builder.value = "NA";
        builder.extra = pageUuid;
        builder.title = sessionId;
        builder.sortIndex = 991680062;
        // Report page start
        hiViewReport.onPageStart(new ThreeFieldRecord(builder));
        HiAnalyticsSyncOperationsStrategy.getInstance().reportNewFeatureGuideDialogShow(new ThreeFieldRecord(builder));
    }
}
