/*
 * Receives app data read from the database. A non-empty list is stored in the shared static
 * allAppItems and the view adapts its layout on the UI thread; otherwise a ServiceFormAcquireTask
 * is queued to fetch the list, delivering it to an AppServiceListCallback.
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

public final class ServiceFromAppDataCallback implements ResultCallback {
    public final ServiceFromAppView serviceFromAppView;

    public ServiceFromAppDataCallback(ServiceFromAppView fromAppView) {
        serviceFromAppView = fromAppView;
    }

    @Override
    public final void onResult(Object data, int code) {
        // data is cast unchecked to List and code is ignored, so the branch depends only on
        // whether the list has items.
        List list = (List) data;
        if (CollectionUtil.isNotEmpty(list)) {
            FaLog.info("ServiceFromAppView", "app data from database is not null, show in UI");
            // Written on the callback's thread before the UI post, so adaptDeviceType sees the new
            // list.
            ServiceFromAppView.allAppItems = list;
            ViewUtils.runOnUiThread(() -> serviceFromAppView.adaptDeviceType());
        } else {
            // nothing cached, load the app data in the background
            ServiceFromAppPresenter presenter = ServiceFromAppPresenter.getInstance();
            Context context = serviceFromAppView.mContext;
            AppServiceListCallback callback = new AppServiceListCallback(serviceFromAppView);
            PriorityThreadPoolUtil.executor(new ServiceFormAcquireTask(presenter, 2, callback, context));
        }
    }
}
