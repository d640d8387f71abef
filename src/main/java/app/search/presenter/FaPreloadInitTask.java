/*
 * Runnable that tells the preload service to initialise itself, reaching it through the binder of
 * the presenter's FaPreloadServiceManager. If no binder is available, the call is skipped without
 * notice. Remote and security exceptions are logged and swallowed, so run never passes them to the
 * executor.
 */
package app.search.presenter;

import android.os.RemoteException;

import service.bind.BaseServiceManager;
import app.log.SearchLog;

import com.huawei.ohos.melnenix.support.IFaPreloadSearch;

import java.util.Objects;

public class FaPreloadInitTask implements Runnable {
    public final FaPreloadPresenter presenter;

    public FaPreloadInitTask(FaPreloadPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void run() {
        SearchLog.info("FaPreloadPresenter", "initPreloadService executeRunnable");
        BaseServiceManager serviceManager = presenter.dataSource;
        // The presenter's dataSource must be set. A null manager throws NullPointerException here
        // rather than failing later on getBinder.
        Objects.requireNonNull(serviceManager);
        SearchLog.info("FaPreloadServiceManager", "initPreloadService");
        IFaPreloadSearch search = (IFaPreloadSearch) serviceManager.getBinder();
        if (search != null) {
            SearchLog.error("FaPreloadServiceManager", "initPreloadService binder is not null");
            try {
                search.initPreloadService();
            } catch (RemoteException e) {
                SearchLog.error("FaPreloadServiceManager", "initPreloadService remote exception");
            } catch (SecurityException e) {
                SearchLog.error("FaPreloadServiceManager", "initPreloadService security exception");
            }
        }
    }
}
