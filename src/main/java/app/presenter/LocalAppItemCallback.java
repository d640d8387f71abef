/*
 * Binder callback for a local fetch of app service shuttles. It hands the list, the caller's
 * callback, the status holder and the context straight to ServiceFromAppPresenter.dealResult. It
 * keeps no state beyond the references it was built with, and it only forwards them.
 */
package app.presenter;

import android.content.Context;

import app.report.event.ReportEventData.ApiCallInfo;

import com.huawei.abilitygallery.util.FaLog;
import com.huawei.ohos.melnenix.support.FaDetailsShuttle;
import com.huawei.ohos.melnenix.support.IFetchDetailsCallback;

import java.util.List;

import ability.form.callback.ResultCallback;

/**
 * Shuttle callback
 */
public class LocalAppItemCallback extends IFetchDetailsCallback.Stub {
    private final ResultCallback callback;

    private final ApiCallInfo statusHolder;

    private final ServiceFromAppPresenter presenter;

    private final Context context;

    public LocalAppItemCallback(ServiceFromAppPresenter presenter, ResultCallback callback,
        ApiCallInfo statusHolder, Context context) {
        this.callback = callback;
        this.statusHolder = statusHolder;
        this.presenter = presenter;
        this.context = context;
    }

    @Override
    public void onResult(List<FaDetailsShuttle> shuttleList) {
        // The log marks the arrival of a local result before dealResult runs.
        FaLog.info("ServiceFromAppPresenter", "getAppItemForLocal onResult: ");
        // All handling, including null or empty lists, is left to ServiceFromAppPresenter.dealResult.
        ServiceFromAppPresenter.dealResult(presenter, shuttleList, callback, statusHolder, context);
    }
}
