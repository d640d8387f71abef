package app.search.presenter;

import android.os.RemoteException;

import service.bind.BaseServiceManager;
import app.log.Log2;

import com.huawei.ohos.melnenix.support.IFaPreloadSearch;

import java.util.Objects;

/**
 * Asks the bound preload service to initialise. When no binder is available it does nothing.
 * Remote and security errors are logged and swallowed.
 */
public class FaPreloadInitTask implements Runnable {
    public final FaPreloadPresenter presenter;

    public FaPreloadInitTask(FaPreloadPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void run() {
        Log2.info("FaPreloadPresenter", "initPreloadService executeRunnable");
        BaseServiceManager serviceManager = presenter.dataSource;
        // Throws NullPointerException on this worker thread if the presenter has no dataSource.
        Objects.requireNonNull(serviceManager);
        Log2.info("FaPreloadServiceManager", "initPreloadService");
        IFaPreloadSearch search = (IFaPreloadSearch) serviceManager.getBinder();
        if (search != null) {
            Log2.error("FaPreloadServiceManager", "initPreloadService binder is not null");
            try {
                search.initPreloadService();
            } catch (RemoteException e) {
                Log2.error("FaPreloadServiceManager", "initPreloadService remote exception");
            } catch (SecurityException e) {
                Log2.error("FaPreloadServiceManager", "initPreloadService security exception");
            }
        }
    }
}
