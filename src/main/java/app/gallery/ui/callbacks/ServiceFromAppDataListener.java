/*
 * Receives the local app list for a ServiceFromAppView and picks the next step from the result and
 * its type.
 */
package app.gallery.ui.callbacks;

import android.content.Context;

import ability.form.callback.ResultCallback;
import app.presenter.ServiceFormAcquireTask;
import app.presenter.ServiceFromAppPresenter;
import com.huawei.abilitygallery.ui.view.ServiceFromAppView;
import com.huawei.abilitygallery.util.CollectionUtil;
import com.huawei.abilitygallery.util.FaLog;
import com.huawei.abilitygallery.util.PriorityThreadPoolUtil;
import com.huawei.abilitygallery.util.ViewUtils;

import java.util.List;

public final class ServiceFromAppDataListener implements ResultCallback {
    public final ServiceFromAppView view;

    @Override
    public final void onResult(Object result, int type) {
        ServiceFromAppView serviceFromAppView = this.view;
        List localAppList = (List) result;
        // A non-empty list replaces the static allAppItems shared by every ServiceFromAppView and
        // triggers adaptDeviceType on the UI thread.
        if (CollectionUtil.isNotEmpty(localAppList)) {
            ServiceFromAppView.allAppItems = localAppList;
            ViewUtils.runOnUiThread(() -> {
                serviceFromAppView.adaptDeviceType();
            });
        } else if (type == 2) {
            FaLog.info("ServiceFromAppView", "checkIfNeedFilter is not need refresh");
        } else {
            ServiceFromAppPresenter presenter = ServiceFromAppPresenter.getInstance();
            Context context = serviceFromAppView.mContext;
            AppServiceListCallback callback = new AppServiceListCallback(serviceFromAppView);
            PriorityThreadPoolUtil.executor(new ServiceFormAcquireTask(presenter, 2, callback, context));
        }
    }

    public ServiceFromAppDataListener(ServiceFromAppView serviceFromAppView) {
        this.view = serviceFromAppView;
    }
}
