/*
 * Asks the from-app service manager, on a pool thread, for the app service form data. The answer
 * comes back through a LocalAppItemCallback, which holds the presenter, the caller's callback, the
 * report data and the context.
 */
package app.presenter;

import android.content.Context;
import android.os.RemoteException;

import ability.form.callback.ResultCallback;
import app.cache.service.FromAppServiceManager;
import app.report.event.ReportEventData;

import com.huawei.abilitygallery.util.PriorityRunnable;

/**
 * Service form acquire task
 */
public class ServiceFormAcquireTask extends PriorityRunnable {
    public final ResultCallback callback;

    public final ServiceFromAppPresenter presenter;

    public final Context context;

    public ServiceFormAcquireTask(ServiceFromAppPresenter presenter, int priority,
        ResultCallback callback, Context context) {
        super(priority);
        this.presenter = presenter;
        this.callback = callback;
        this.context = context;
    }

    @Override
    public void run() {
        ServiceFromAppPresenter presenter = this.presenter;
        ResultCallback callback = this.callback;
        Context context = this.context;
        ReportEventData.ApiCallInfo apiCallInfo = presenter
            .newReportData("acquireServiceFormAppData");
        try {
            // The start time is stamped just before the remote call, on the same ApiCallInfo that
            // goes to the callback or to the error report.
            apiCallInfo.startTime = System.currentTimeMillis();
            FromAppServiceManager.getInstance()
                .acquireFormAppData(new LocalAppItemCallback(presenter, callback, apiCallInfo,
                    context));
        } catch (RemoteException remoteException) {
            // A RemoteException is passed to presenter.reportError together with the caller's
            // callback and the report data.
            presenter.reportError("acquireServiceFormAppData RemoteException", callback,
                apiCallInfo);
        }
    }
}
