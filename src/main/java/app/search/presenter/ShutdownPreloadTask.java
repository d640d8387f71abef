/*
 * Runnable that asks the preload service to shut down, using the binder that the presenter's
 * FaPreloadServiceManager holds when the task runs. A missing binder makes the task do nothing.
 * Remote and security exceptions are logged and swallowed, so the executor never sees them. A null
 * dataSource, however, throws NullPointerException.
 */
package app.search.presenter;

import android.os.RemoteException;

import service.bind.BaseServiceManager;
import app.log.SearchLog;

import com.huawei.ohos.melnenix.support.IFaPreloadSearch;

import java.util.Objects;

public class ShutdownPreloadTask implements Runnable {
    public final FaPreloadPresenter presenter;

    public ShutdownPreloadTask(FaPreloadPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void run() {
        SearchLog.info("FaPreloadPresenter", "shutdownPreloadService executeRunnable");
        BaseServiceManager serviceManager = presenter.dataSource;
        Objects.requireNonNull(serviceManager);
        SearchLog.info("FaPreloadServiceManager", "shutdownPreloadService");
        IFaPreloadSearch search = (IFaPreloadSearch) serviceManager.getBinder();
        if (search != null) {
            SearchLog.error("FaPreloadServiceManager", "shutdownPreloadService binder is not null");
            try {
                search.shutdownPreloadService();
            } catch (RemoteException e) {
                SearchLog.error("FaPreloadServiceManager", "shutdownPreloadService remote exception");
            } catch (SecurityException e) {
                SearchLog.error("FaPreloadServiceManager", "shutdownPreloadService security exception");
            }
        }
    }
}
