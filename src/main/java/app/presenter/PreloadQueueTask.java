/*
 * A priority task that passes a preload list string to the remote preload service's
 * addPreloadQueue, using the presenter's service manager. The whole string is logged before the
 * call and is passed on without parsing. If the service is missing, the call is skipped; remote
 * and security exceptions are logged and then dropped.
 */
package app.presenter;

import android.os.RemoteException;

import app.cache.service.BaseServiceManager;

import com.huawei.abilitygallery.util.FaLog;
import com.huawei.abilitygallery.util.PriorityRunnable;
import com.huawei.ohos.melnenix.support.IFaPreload;

/**
 * Preload fa queue
 *
 */
public class PreloadQueueTask extends PriorityRunnable {
    private static final String TAG = "IFaPreloadManager";

    public final FaPreloadPresenter presenter;

    /**
     * Passed through as is; null or empty values are not checked here.
     */
    public final String preloadList;

    public PreloadQueueTask(FaPreloadPresenter presenter, int priority, String preloadList) {
        super(priority);
        this.presenter = presenter;
        this.preloadList = preloadList;
    }

    @Override
    public void run() {
        BaseServiceManager serviceManager = presenter.preloadManager;
        String list = this.preloadList;
        FaLog.info(TAG, "addPreloadQueue preloadList = " + list);
        IFaPreload preload = (IFaPreload) serviceManager.getService();
        if (preload != null) {
            try {
                preload.addPreloadQueue(list);
            } catch (RemoteException e) {
                FaLog.error(TAG, "get device item remote exception");
            } catch (SecurityException e) {
                FaLog.error(TAG, "get device item record security exception");
            }
        }
    }
}
