/*
 * Reports a bundle API call as one maintenance event when the runnable runs, passing the stored
 * call info to the maintenance report strategy singleton.
 */
package app.torrifen.cache;

import app.report.event.MaintenanceReportStrategy;
import app.report.event.ReportEventData;

import com.huawei.abilitygallery.support.strategy.database.torrifen.TorriFenProvider;
import com.huawei.abilitygallery.util.PriorityRunnable;

import java.util.Objects;

/**
 * Reports the provider call info as a maintenance event
 */
public class KvStoreRunnable extends PriorityRunnable {
    public final ReportEventData.BundleApiCallInfo request;

    public KvStoreRunnable(TorriFenProvider provider,
                    ReportEventData.BundleApiCallInfo request) {
        this.request = request;
    }

    @Override
    public void run() {
        MaintenanceReportStrategy strategy = MaintenanceReportStrategy.getInstance();
        ReportEventData.BundleApiCallInfo request = this.request;
        // A null request fails here with NullPointerException before any event is built, so
        // ReportEventData is never given null.
        Objects.requireNonNull(request);
        strategy.reportEvent(790025, 1, new ReportEventData(request));
    }
}
