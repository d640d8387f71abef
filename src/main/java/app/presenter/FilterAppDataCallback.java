/*
 * Second stage of loading app data. Installed-app shuttles are pre-filtered locally, then sent to
 * the FromAppServiceManager service for a remote filter whose answer goes to a
 * FilterResultCallback. Every early stop reports null with code 0 to the wrapped callback, and the
 * incoming retCode is not consulted.
 */
package app.presenter;

import android.content.Context;
import android.os.RemoteException;

import ability.form.callback.ResultCallback;

import app.report.event.ReportEventData;
import app.cache.service.FromAppServiceManager;
import ability.form.common.DataConvertUtil;

import com.huawei.abilitygallery.util.CollectionUtil;
import com.huawei.abilitygallery.util.FaLog;
import com.huawei.ohos.melnenix.support.FaDetailsShuttle;

import java.util.List;

/**
 * 过滤来自应用的FA数据的回调类
 *
 */
public final class FilterAppDataCallback implements ResultCallback<List<FaDetailsShuttle>> {
    private static final String TAG = "ServiceFromAppPresenter";

    public final FetchAppItemsTask task;
    public final ResultCallback callback;
    public final Context context;

    public FilterAppDataCallback(FetchAppItemsTask task, ResultCallback callback, Context context) {
        this.task = task;
        this.callback = callback;
        this.context = context;
    }

    @Override
    public void onResult(List<FaDetailsShuttle> data, int retCode) {
        if (CollectionUtil.isNotEmpty(data)) {
            // filterValidInstalledApps may remove every entry, which is then handled like
            // receiving no data.
            List<FaDetailsShuttle> preFilteredList = DataConvertUtil.filterValidInstalledApps(data);
            ServiceFromAppPresenter presenter = task.presenter;
            if (CollectionUtil.isEmpty(preFilteredList)) {
                FaLog.error(TAG, "preFilteredList is empty, return");
                callback.onResult(null, 0);
            } else {
                // The record's startTime is set just before the remote call. The same record goes
                // both to FilterResultCallback and to reportError, so both the answer path and the
                // RemoteException path carry it.
                ReportEventData.ApiCallInfo record = presenter.newReportData("filterFromAppData");
                try {
                    record.startTime = System.currentTimeMillis();
                    FromAppServiceManager.getInstance().filterFromAppData(true, preFilteredList,
                        new FilterResultCallback(presenter, callback, record, context));
                } catch (RemoteException e) {
                    presenter.reportError("filterFromAppData RemoteException", callback, record);
                }
            }
        } else {
            FaLog.error(TAG, "no new data");
            callback.onResult(null, 0);
        }
    }

}
