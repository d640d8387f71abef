/*
 * Sends one filled service-call record as a maintenance report event on the thread pool.
 */
package ability.myadded;

import com.huawei.abilitygallery.util.PriorityRunnable;

import app.report.event.MaintenanceReportStrategy;
import app.report.event.ReportEventData;

public class StatisticsReportTask extends PriorityRunnable {
    public final ReportEventData.ServiceCall serviceCall;

    public StatisticsReportTask(DragStateHolder manager, ReportEventData.ServiceCall serviceCall) {
        // The holder argument is accepted but not stored.
        super();
        this.serviceCall = serviceCall;
    }

    @Override
    public void run() {
        // Reports event id 790011 with a count of 1, wrapping the record in ReportEventData.
        MaintenanceReportStrategy.getInstance().reportEvent(790011, 1, new ReportEventData(this.serviceCall));
    }
}
