/*
 * Forwards preload requests to a remote preload service obtained through a shared
 * FaPreloadServiceManager singleton. The presenter is itself a lazily created singleton, and its
 * constructor creates the manager singleton if it does not exist yet. installAndStart posts the
 * remote call to the priority thread pool, so the caller returns at once and any result arrives
 * only through the supplied callback. If the service is unavailable, the request is skipped and
 * this code never calls the callback; remote and security exceptions are only logged.
 */
package app.presenter;

import android.os.RemoteException;

import app.cache.service.BaseServiceManager;
import app.cache.service.FaPreloadServiceManager;

import com.huawei.abilitygallery.util.FaLog;
import com.huawei.abilitygallery.util.PriorityRunnable;
import com.huawei.abilitygallery.util.PriorityThreadPoolUtil;
import com.huawei.ohos.melnenix.support.IFaPreload;
import com.huawei.ohos.melnenix.support.IPreloadCallback;

public class FaPreloadPresenter {
    private static final String TAG = "FaPreloadPresenter";

    private static final String MANAGER_TAG = "IFaPreloadManager";

    public static volatile FaPreloadPresenter instance;

    public FaPreloadServiceManager preloadManager;

    public FaPreloadPresenter() {
        // Uses the same double-checked locking as getInstance, but locks on the manager class, so
        // concurrent constructors still end up sharing one manager.
        if (FaPreloadServiceManager.instance == null) {
            synchronized (FaPreloadServiceManager.class) {
                if (FaPreloadServiceManager.instance == null) {
                    FaPreloadServiceManager.instance = new FaPreloadServiceManager();
                }
            }
        }

        preloadManager = FaPreloadServiceManager.instance;
    }

    public static FaPreloadPresenter getInstance() {
        if (instance == null) {
            synchronized (FaPreloadPresenter.class) {
                if (instance == null) {
                    instance = new FaPreloadPresenter();
                }
            }
        }

        return instance;
    }

    public void installAndStart(String bundleName, String moduleName, String abilityName, int preloadType,
                                IPreloadCallback callback) {
        FaLog.info(TAG, "installAndStart");
        PriorityThreadPoolUtil.executor(new PriorityRunnable(2) {
            @Override
            public void run() {
                BaseServiceManager serviceManager = preloadManager;
                FaLog.info(MANAGER_TAG, "installAndStart");
                // getService may return null, in which case the request is dropped.
                IFaPreload preload = (IFaPreload) serviceManager.getService();
                if (preload != null) {
                    try {
                        preload.installAndStart(bundleName, moduleName, abilityName, preloadType, callback);
                    } catch (RemoteException e) {
                        FaLog.error(MANAGER_TAG, "get device item remote exception");
                    } catch (SecurityException e) {
                        FaLog.error(MANAGER_TAG, "get device item record security exception");
                    }
                }
            }
        });
    }
}
