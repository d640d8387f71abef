/*
 * Pool task that makes the maintenance and analytics strategies send their queued events at once.
 * ActivityLifecycleTracker runs it when the app is judged to be in the background.
 */
package app.expose.report;

import app.report.event.HiAnalyticsSyncOperationsStrategy;
import app.report.event.MaintenanceReportStrategy;

import com.huawei.abilitygallery.util.PriorityRunnable;

public class ReportFlushTask extends PriorityRunnable {
    public ReportFlushTask(ActivityLifecycleTracker activityLifecycleTracker) {
    }

    @Override
    public void run() {
        //flush the maintenance event
        MaintenanceReportStrategy.getInstance().reportImmediately(1);
        // flush the pending analytics events
        HiAnalyticsSyncOperationsStrategy.getInstance().reportEventImmediately(0);
    }
}
