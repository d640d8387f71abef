/*
 * A PriorityRunnable that asks the CloudPresenter's cloud client for the ability details of one
 * FaDetails. The reply goes to an AbilitiesQueryCallback built from the caller's callback and the
 * ServiceTypeInfo record. If building the query throws JSONException, the task itself reports code
 * -300 to the callback and to maintenance event 790003.
 */
package app.presenter;

import ability.form.callback.ResultCallback;

import app.report.event.MaintenanceReportStrategy;
import app.report.event.ReportEventData;

import com.huawei.abilitygallery.support.expose.entities.FaDetails;
import com.huawei.abilitygallery.util.FaLog;
import com.huawei.abilitygallery.util.PriorityRunnable;

import org.json.JSONException;

public class FaDetailsFetchTask extends PriorityRunnable {
    public final ResultCallback callback;

    public final FaDetails details;

    public final ReportEventData.ServiceTypeInfo request;

    public final CloudPresenter presenter;

    public FaDetailsFetchTask(CloudPresenter presenter, int priority, FaDetails details, ResultCallback callback,
                              ReportEventData.ServiceTypeInfo request) {
        super(priority);
        this.presenter = presenter;
        this.details = details;
        this.callback = callback;
        this.request = request;
    }

    @Override
    public void run() {
        try {
            presenter.cloudClient.queryAbilitiesDetails("", details,
                    new AbilitiesQueryCallback(callback, request));
        } catch (JSONException e) {
            FaLog.error("CloudPresenter", "getFaDetailsFromCLoud JSONException");
            // The callback hears of the failure first. Only after that does the record get its
            // result and end time, and the maintenance event is sent.
            callback.onResult(null, -300);
            request.detailResult = String.valueOf(-300);
            request.endTime = System.currentTimeMillis();
            MaintenanceReportStrategy.getInstance().reportEvent(790003,
                    1, new ReportEventData(request));
        }
    }
}
