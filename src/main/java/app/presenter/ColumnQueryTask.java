/*
 * Wraps one cloud column lookup as a pool task, so the constructor only stores its arguments and
 * all work happens in run. When JSON handling fails, the caller still gets an answer, a null
 * result with code -300, and the failure is also reported as a parse error.
 */
package app.presenter;

import ability.form.callback.ResultCallback;
import app.report.event.ReportEventData.ServiceTypeInfo;

import com.huawei.abilitygallery.support.expose.entities.ColumnQueryConditionParams;
import com.huawei.abilitygallery.util.FaLog;
import com.huawei.abilitygallery.util.PriorityRunnable;

import org.json.JSONException;

/**
 * Runs one column query on the cloud client at the given pool priority. Results reach the caller
 * through a BaliZoneColumnCallback that wraps the caller's callback and report data.
 */
public class ColumnQueryTask extends PriorityRunnable {
    public final CloudPresenter presenter;
    public final ColumnQueryConditionParams queryParams;
    public final String zoneId;
    public final ResultCallback callback;
    /**
     * The same report data goes to the wrapping callback and to the parse-error report, so both
     * describe one event.
     */
    public final ServiceTypeInfo reportData;
    public final boolean[] flags;

    public ColumnQueryTask(CloudPresenter presenter, int priority,
            ColumnQueryConditionParams queryParams, String zoneId, ResultCallback callback,
            ServiceTypeInfo reportData, boolean[] flags) {
        super(priority);
        this.presenter = presenter;
        this.queryParams = queryParams;
        this.zoneId = zoneId;
        this.callback = callback;
        this.reportData = reportData;
        this.flags = flags;
    }

    @Override
    public void run() {
        try {
            presenter.cloudClient.queryColumn(queryParams, zoneId, new BaliZoneColumnCallback(this, callback, reportData), flags);
        } catch (JSONException e) {
            FaLog.error("CloudPresenter", "getBaliZoneColumnDataFromCloud exception");
            callback.onResult(null, -300);
            CloudPresenter.reportParseError(presenter, reportData);
        }
    }
}
