/*
 * Reports a search-box click using a builder supplied by the caller. run() sets the builder's
 * event id and session id, then sends a page pause to the HiView strategy and a click to the
 * analytics strategy, each in a new record.
 */
package app.gallery.ui.callbacks;

import app.report.event.HiAnalyticsSyncOperationsStrategy;
import app.expose.report.IHiViewReport;
import app.expose.report.ReportStrategyFactory;
import app.expose.report.ReportUtil;
import app.expose.report.model.EmptyRecord;

import com.huawei.abilitygallery.ui.view.HiSearchView;
import com.huawei.abilitygallery.util.PriorityRunnable;

import java.util.Objects;

public class SearchReportTask extends PriorityRunnable {
    public final EmptyRecord.Builder builder;

    public SearchReportTask(HiSearchView hiSearchView, EmptyRecord.Builder builder) {
        // The view is not kept. The builder is kept by reference.
        this.builder = builder;
    }

    @Override
    public void run() {
        IHiViewReport hiViewReport = ReportStrategyFactory.getHiViewReport();
        // This overwrites any event id or session id the caller had already set on the shared
        // builder.
        builder.eventId = 991680023;
        builder.sessionId = ReportUtil.getSessionId();
        hiViewReport.onPagePause(new EmptyRecord(builder));
        HiAnalyticsSyncOperationsStrategy.getInstance()
            .reportClickHiSearchBox(991680023,
                new EmptyRecord(Objects.requireNonNull(builder)));
    }
}
