/*
 * Priority task that filters a list of FA shuttles down to valid installed apps, asks the from-app
 * service to filter them further, and hands the service's answer to
 * ServiceFromAppPresenter.dealResult. It first creates an ApiCallInfo report record, then checks
 * whether cloud-backed search is supported for the context and passes that flag along. An empty
 * local pre-filter result returns early with a null result and code 0, and the service is not
 * called. A RemoteException from the service call goes to reportError with the same callback and
 * report record.
 */
package app.presenter;

import android.content.Context;
import android.os.RemoteException;

import app.cache.service.FromAppServiceManager;
import app.report.event.ReportEventData.ApiCallInfo;

import ability.form.callback.ResultCallback;
import ability.form.common.DataConvertUtil;

import com.huawei.abilitygallery.support.expose.entities.FaDetails;
import com.huawei.abilitygallery.util.CollectionUtil;
import com.huawei.abilitygallery.util.FaLog;
import com.huawei.abilitygallery.util.PriorityRunnable;
import com.huawei.ohos.melnenix.support.FaDetailsShuttle;
import com.huawei.ohos.melnenix.support.IFetchDetailsCallback;

import java.util.List;

/**
 * filterFromApp使用任务
 *
 */
public class FilterFromAppTask extends PriorityRunnable {
    
    public final ServiceFromAppPresenter presenter;
    
    public final List<FaDetailsShuttle> list;
    
    public final Context context;
    
    public final ResultCallback callback;
    
    /**
     * filterFromApp使用任务构造
     *
     * @param presenter presenter
     * @param priority priority
     * @param list list
     * @param context context
     * @param callback callback
     */
    public FilterFromAppTask(ServiceFromAppPresenter presenter, int priority, List<FaDetailsShuttle> list, Context context,
        ResultCallback callback) {
        super(priority);
        this.presenter = presenter;
        this.list = list;
        this.context = context;
        this.callback = callback;
    }
    
    @Override
    public void run() {
        // Created before any work so that the RemoteException path can report with it too.
        ApiCallInfo apiCallInfo = presenter.newReportData("filterFromAppData");
        try {
            List<FaDetailsShuttle> preFilteredList = DataConvertUtil.filterValidInstalledApps(list);
            // Computed even when the list later turns out empty; it is only logged and forwarded
            // to the service.
            boolean isSearchSupportCloud = ServiceFromAppPresenter.isServiceFromAppSupported(presenter, context);
            FaLog.info("ServiceFromAppPresenter", "isSearchSupportCloud = " + isSearchSupportCloud);
            
            if (CollectionUtil.isEmpty(preFilteredList)) {
                FaLog.error("ServiceFromAppPresenter", "preFilteredList is empty, return");
                callback.onResult(null, 0);
                return;
            }
            
            // Set only when the service is actually called, after the local pre-filter has run.
            apiCallInfo.startTime = System.currentTimeMillis();
            FromAppServiceManager.getInstance().filterFromAppData(isSearchSupportCloud, preFilteredList,
                new IFetchDetailsCallback.Stub() {
                @Override
                public void onResult(List<FaDetailsShuttle> faDetailsShuttleList) {
                    ServiceFromAppPresenter.dealResult(presenter, faDetailsShuttleList, callback, apiCallInfo,
                        context);
                }
            });
        } catch (RemoteException e) {
            presenter.reportError("executeFilter filterFromAppData RemoteException", callback, apiCallInfo);
        }
    }
}
