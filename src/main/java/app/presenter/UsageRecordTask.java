/*
 * Reports one service-call record as maintenance event 790012 when run on the priority pool.
 */
package app.presenter;

import com.huawei.abilitygallery.util.PriorityRunnable;

import app.report.event.MaintenanceReportStrategy;
import app.report.event.ReportEventData;

import java.util.Objects;

public class UsageRecordTask extends PriorityRunnable {
    public final ReportEventData.ServiceCall usageRecordItem;

    public UsageRecordTask(AbilitySpacePresenter source, ReportEventData.ServiceCall usageRecordItem) {
        this.usageRecordItem = usageRecordItem;
    }

    @Override
    public void run() {
        MaintenanceReportStrategy instance = MaintenanceReportStrategy.getInstance();
        ReportEventData.ServiceCall call = this.usageRecordItem;
        // A null record throws NullPointerException here, so no event is sent.
        Objects.requireNonNull(call);
        instance.reportEvent(790012, 1, new ReportEventData(call));
    }
}
