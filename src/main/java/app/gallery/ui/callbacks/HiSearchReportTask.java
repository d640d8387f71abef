/*
 * Reports a search-box click. run() builds one empty record builder with the event id and the
 * session id. It sends one record from it as a page pause to the HiView strategy and another to
 * the analytics strategy's search-box click report, with the same event id.
 */
package app.gallery.ui.callbacks;

import app.report.event.HiAnalyticsSyncOperationsStrategy;
import app.expose.report.IHiViewReport;
import app.expose.report.ReportStrategyFactory;
import app.expose.report.ReportUtil;
import app.expose.report.model.EmptyRecord;

import com.huawei.abilitygallery.ui.view.HiSearchView;
import com.huawei.abilitygallery.util.PriorityRunnable;

public class HiSearchReportTask extends PriorityRunnable {
    /**
     * The view argument is neither stored nor used.
     */
    public HiSearchReportTask(HiSearchView hiSearchView) {
    }

    @Override
    public void run() {
        EmptyRecord.Builder paramsBuilder = new EmptyRecord.Builder();
        IHiViewReport hiViewReport = ReportStrategyFactory.getHiViewReport();
        paramsBuilder.eventId = 991680022;
        paramsBuilder.sessionId = ReportUtil.getSessionId();
        hiViewReport.onPagePause(new EmptyRecord(paramsBuilder));
        HiAnalyticsSyncOperationsStrategy.getInstance()
            .reportClickHiSearchBox(991680022, new EmptyRecord(paramsBuilder));
    }
}
