/*
 * Priority runnable that builds a launch event for one service id, tagging it with the owner
 * presenter's source, the current session id and the run time, and sends it both to the HiView
 * report strategy and to the HiAnalytics sync strategy.
 */
package ability.awareness;

import app.expose.report.IHiViewReport;
import app.expose.report.ReportStrategyFactory;
import app.expose.report.ReportUtil;
import app.report.event.HiAnalyticsSyncOperationsStrategy;
import app.expose.report.model.LaunchReportEvent;
import app.expose.report.model.LaunchReportEvent.LaunchReportEventBuilder;

import com.huawei.abilitygallery.util.PriorityRunnable;

/**
 * ExposeReportTask
 *
 */
public class ExposeReportTask extends PriorityRunnable {
    public final ClassificationSecondaryPresenter owner;
    public final String serviceId;

    /**
     * Expose Report task constructor.
     *
     * @param owner the owner presenter, typically a presenter
     * @param serviceId service id for service report
     */
    public ExposeReportTask(ClassificationSecondaryPresenter owner, String serviceId) {
        this.owner = owner;
        this.serviceId = serviceId;
    }

    @Override
    public void run() {
        // One builder feeds two separate LaunchReportEvent instances, one per reporting channel,
        // so both carry identical field values.
        LaunchReportEventBuilder builder = new LaunchReportEventBuilder();
        IHiViewReport hiViewReport = ReportStrategyFactory.getHiViewReport();
        builder.launchType = 2;
        // The timestamp is taken when the task runs, not when it is queued, as epoch milliseconds
        // in string form.
        builder.timestamp = String.valueOf(System.currentTimeMillis());
        builder.serviceId = serviceId;
        // The source is read from the owner at run time, so a change on the presenter after
        // construction is reflected.
        builder.source = owner.source;
        builder.eventId = 991680024;
        builder.sessionId = ReportUtil.getSessionId();

        hiViewReport.onSearchStart(new LaunchReportEvent(builder));

        HiAnalyticsSyncOperationsStrategy.getInstance().reportLaunchTypeEvent(
                991680024, new LaunchReportEvent(builder));
    }
}
