/*
 * A priority task that asks the remote preload service to initialise itself, using the service
 * manager held by the given FaPreloadPresenter. If the service is unavailable, nothing happens;
 * remote and security exceptions are logged and then dropped.
 */
package app.presenter;

import android.os.RemoteException;

import app.cache.service.BaseServiceManager;

import com.huawei.abilitygallery.util.FaLog;
import com.huawei.abilitygallery.util.PriorityRunnable;
import com.huawei.ohos.melnenix.support.IFaPreload;

/**
 * Preload init fa
 *
 */
public class PreloadInitTask extends PriorityRunnable {
    private static final String TAG = "IFaPreloadManager";

    public final FaPreloadPresenter presenter;

    public PreloadInitTask(FaPreloadPresenter presenter, int priority) {
        super(priority);
        this.presenter = presenter;
    }

    @Override
    public void run() {
        // The manager is read when the task runs, not when it is built, so the task uses whatever
        // manager the presenter holds at that moment.
        BaseServiceManager serviceManager = presenter.preloadManager;
        FaLog.info(TAG, "initPreloadService");
        IFaPreload preload = (IFaPreload) serviceManager.getService();
        if (preload != null) {
            try {
                preload.initPreloadService();
            } catch (RemoteException e) {
                FaLog.error(TAG, "get device item remote exception");
            } catch (SecurityException e) {
                FaLog.error(TAG, "get device item record security exception");
            }
        }
    }
}
