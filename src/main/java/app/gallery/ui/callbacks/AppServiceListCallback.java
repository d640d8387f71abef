/*
 * Routes the app service list delivered to an asynchronous result callback. A non-empty list is
 * stored in the view's static item list, and the view re-adapts on the UI thread. A null or empty
 * list instead triggers an asynchronous observer notification with 1.
 */
package app.gallery.ui.callbacks;

import ability.form.callback.ResultCallback;
import app.torrifen.startup.FromAppViewObservable;

import com.huawei.abilitygallery.ui.view.ServiceFromAppView;
import com.huawei.abilitygallery.util.CollectionUtil;
import com.huawei.abilitygallery.util.ViewUtils;

import java.util.List;
import java.util.Objects;

public final class AppServiceListCallback implements ResultCallback {
    public final ServiceFromAppView view;

    public AppServiceListCallback(ServiceFromAppView serviceFromAppView) {
        this.view = serviceFromAppView;
    }

    @Override // ability.form.callback.ResultCallback
    public final void onResult(Object result, int code) {
        ServiceFromAppView serviceFromAppView = this.view;
        List list = (List) result;
        // The view is checked before either branch, so a null view fails fast even when the list
        // is empty.
        Objects.requireNonNull(serviceFromAppView);
        if (CollectionUtil.isNotEmpty(list)) {
            FromAppViewObservable.getInstance().destroyInstance();
            // The field is static and shared by every view instance, so this replaces any list an
            // earlier result stored.
            ServiceFromAppView.allAppItems = list;
            ViewUtils.runOnUiThread(new Runnable() {
                @Override // java.lang.Runnable
                public final void run() {
                    serviceFromAppView.adaptDeviceType();
                }
            });
            return;
        }
        FromAppViewObservable.getInstance().notifyObserversAsync(1);
    }
}
