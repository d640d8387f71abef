/*
 * Asks the FA preload service, reached through the owner's preloadManager, to shut down, running
 * as a priority-pool task with the given priority. Nothing is reported back: a missing binder
 * skips the call, and remote or security exceptions are only logged.
 */
package app.presenter;

import android.os.RemoteException;

import app.cache.service.BaseServiceManager;

import com.huawei.abilitygallery.util.FaLog;
import com.huawei.abilitygallery.util.PriorityRunnable;
import com.huawei.ohos.melnenix.support.IFaPreload;

public class PreloadShutdownTask extends PriorityRunnable {

    public final FaPreloadPresenter owner;

    public PreloadShutdownTask(FaPreloadPresenter owner, int priority) {
        super(priority);
        this.owner = owner;
    }

    @Override
    public void run() {
        BaseServiceManager preloadManager = owner.preloadManager;
        FaLog.info("IFaPreloadManager", "shutdownPreloadService");
        IFaPreload preload = (IFaPreload) preloadManager.getService();
        if (preload != null) {
            try {
                preload.shutdownPreloadService();
            } catch (RemoteException e) {
                FaLog.error("IFaPreloadManager", "get device item remote exception");
            } catch (SecurityException e) {
                FaLog.error("IFaPreloadManager", "get device item record security exception");
            }
        }
    }
}
