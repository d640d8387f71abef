/*
 * Prioritised runnable that, when run, sends one maintenance report event built from the ability
 * info given at construction.
 */
package app.cloud.task;

import app.report.event.MaintenanceReportStrategy;
import app.report.event.ReportEventData;

import com.huawei.abilitygallery.util.PriorityRunnable;

import java.util.Objects;

public class CloudRequestTask extends PriorityRunnable {
    public final ReportEventData.AbilityInfo listener;

    public CloudRequestTask(ReportEventData.AbilityInfo listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        // requireNonNull makes a null listener fail with a NullPointerException when the task
        // runs, not when it is constructed.
        MaintenanceReportStrategy.getInstance()
                .reportEvent(790013, 1, new ReportEventData(Objects.requireNonNull(listener)));
    }
}
