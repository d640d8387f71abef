/*
 * Loads the app service list for the presenter, preferring the local table and falling back to a
 * remote fetch. Local rows are built into service items that replace the presenter's serviceItems.
 * A remote result is handed to ServiceFromAppPresenter.dealResult together with this task's
 * context.
 */
package app.presenter;

import android.content.Context;
import android.os.RemoteException;

import com.huawei.abilitygallery.support.expose.entities.ServiceFromAppItem;
import com.huawei.abilitygallery.util.CollectionUtil;
import com.huawei.abilitygallery.util.PriorityRunnable;
import com.huawei.ohos.melnenix.support.FaDetailsShuttle;
import com.huawei.ohos.melnenix.support.IFetchDetailsCallback;

import app.common.data.FaTableHelper;
import app.cache.service.FromAppServiceManager;
import app.report.event.ReportEventData;

import java.util.List;

public class ServiceFormLoadTask extends PriorityRunnable {
    public final ServiceFromAppPresenter presenter;

    public final Context context;

    public ServiceFormLoadTask(ServiceFromAppPresenter presenter, int priority, Context context) {
        super(priority);
        this.presenter = presenter;
        this.context = context;
    }

    @Override
    public void run() {
        List<FaDetailsShuttle> faDetailsList = FaTableHelper.queryAllAppServiceDetails().orElse(null);
        // A missing or empty local result triggers a remote fetch. Its result goes through
        // dealResult with a DetailsListRefreshCallback.
        if (CollectionUtil.isEmpty(faDetailsList)) {
            ReportEventData.ApiCallInfo apiCallInfo = presenter.newReportData("acquireServiceFormAppData");
            try {
                // startTime is set before the remote request so the reported timing covers it; a
                // RemoteException is reported through reportError with the same info object.
                apiCallInfo.startTime = System.currentTimeMillis();
                FromAppServiceManager.getInstance().acquireFormAppData(
                        new IFetchDetailsCallback.Stub() {
                            @Override
                            public void onResult(List<FaDetailsShuttle> faDetailsList) {
                                ServiceFromAppPresenter.dealResult(
                                        presenter, faDetailsList, new DetailsListRefreshCallback(ServiceFormLoadTask.this), apiCallInfo, context);
                            }
                        });
            } catch (RemoteException exception) {
                presenter.reportError(
                        "acquireServiceFormAppData RemoteException", null, apiCallInfo);
            }
        } else {
            List<ServiceFromAppItem> serviceFromAppItemList =
                    presenter.buildServiceItems(faDetailsList, context);
            // Clearing first drops items from any earlier load, and if building yields nothing the
            // list stays empty.
            presenter.serviceItems.clear();
            if (CollectionUtil.isNotEmpty(serviceFromAppItemList)) {
                presenter.serviceItems.addAll(serviceFromAppItemList);
            }
        }
    }
}
