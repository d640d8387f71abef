/*
 * Background task that loads every app service entry through FaTableHelper, has
 * ServiceFromAppPresenter turn them into ServiceFromAppItem objects for the given context, and
 * reports through ResultCallback. The second argument to onResult gives the outcome: 0 with a null
 * list when nothing was found, or 1 with the built list otherwise. The callback runs on whichever
 * thread executes this runnable.
 */
package app.presenter;

import android.content.Context;

import com.huawei.abilitygallery.support.expose.entities.ServiceFromAppItem;
import com.huawei.abilitygallery.util.CollectionUtil;
import com.huawei.abilitygallery.util.FaLog;
import com.huawei.abilitygallery.util.PriorityRunnable;
import com.huawei.ohos.melnenix.support.FaDetailsShuttle;

import app.common.data.FaTableHelper;
import ability.form.callback.ResultCallback;

import java.util.List;

/**
 * ServiceFromAppRunnable
 *
 */
public class ServiceFromAppRunnable extends PriorityRunnable {
    public final ServiceFromAppPresenter presenter;

    public final ResultCallback callback;

    public final Context context;

    public ServiceFromAppRunnable(
            ServiceFromAppPresenter presenter,
            int priority,
            ResultCallback callback,
            Context context) {
        super(priority);
        this.presenter = presenter;
        this.callback = callback;
        this.context = context;
    }

    @Override
    public void run() {
        List<FaDetailsShuttle> faDetailsShuttleList =
                FaTableHelper.queryAllAppServiceDetails().orElse(null);
        if (CollectionUtil.isEmpty(faDetailsShuttleList)) {
            FaLog.error("ServiceFromAppPresenter", "getAllCacheList faDetailsShuttleList is empty, return");
            callback.onResult(null, 0);
            return;
        }

        List<ServiceFromAppItem> serviceFromAppItemList =
                presenter.buildServiceItems(faDetailsShuttleList, context);

        // Status 1 is sent whatever buildServiceItems returns, including an empty list.
        callback.onResult(serviceFromAppItemList, 1);
    }
}
