/*
 * Reports startup data in the background: run wraps the stored StartupInfo in a new
 * ReportEventData and passes it to the MaintenanceReportStrategy singleton. Nothing changes
 * between runs, so running the task twice reports the same data twice.
 */
package app.gallery.ui.callbacks;

import app.report.event.MaintenanceReportStrategy;
import app.report.event.ReportEventData;

import com.huawei.abilitygallery.ui.view.AbilityCenterBaseView;
import com.huawei.abilitygallery.util.PriorityRunnable;

import java.util.Objects;

/**
 * Background task that reports startup info as event 790001. The view argument is accepted but not
 * kept.
 */
public class StartupInfoReportTask extends PriorityRunnable {
    public final ReportEventData.StartupInfo centerData;

    public StartupInfoReportTask(AbilityCenterBaseView view, ReportEventData.StartupInfo centerData) {
        this.centerData = centerData;
    }

    @Override
    public void run() {
        // Throws NullPointerException if centerData is null, so no event is sent without it.
        MaintenanceReportStrategy.getInstance()
            .reportEvent(790001, 1, new ReportEventData(
                Objects.requireNonNull(this.centerData)));
    }
}
