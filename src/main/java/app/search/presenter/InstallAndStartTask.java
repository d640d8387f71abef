/*
 * Runnable that asks the preload service to install and start a module of a package, passing the
 * version, flags and callback through unchanged. It reads the binder from the presenter's
 * dataSource when run executes, so the binding current at execution time is used, not the one
 * present at construction. This code never invokes the callback itself. If the binder is missing
 * or the call throws a remote or security exception, only a log entry is written.
 */
package app.search.presenter;

import android.os.RemoteException;

import service.bind.BaseServiceManager;
import app.log.SearchLog;

import com.huawei.ohos.melnenix.support.IFaPreloadSearch;
import com.huawei.ohos.melnenix.support.IPreloadSearchCallback;

import java.util.Objects;

public class InstallAndStartTask implements Runnable {
    public final FaPreloadPresenter presenter;

    public final String packageName;

    public final String moduleName;

    public final String bundleVersion;

    public final int flags;

    /**
     * Remote callback handed straight to the service. Any outcome reaches the caller only through
     * the service calling it.
     */
    public final IPreloadSearchCallback callback;

    /**
     * 构造函数
     * @param presenter presenter
     * @param packageName 包名
     * @param moduleName 模块名
     * @param bundleVersion 版本号
     * @param flags 标志位
     * @param callback 回调
     */
    public InstallAndStartTask(FaPreloadPresenter presenter, String packageName,
                               String moduleName, String bundleVersion, int flags,
                               IPreloadSearchCallback callback) {
        this.presenter = presenter;
        this.packageName = packageName;
        this.moduleName = moduleName;
        this.bundleVersion = bundleVersion;
        this.flags = flags;
        this.callback = callback;
    }

    @Override
    public void run() {
        SearchLog.info("FaPreloadPresenter", "installAndStart executeRunnable");
        BaseServiceManager serviceManager = presenter.dataSource;
        // Fails fast with NullPointerException when the presenter has no service manager.
        Objects.requireNonNull(serviceManager);
        SearchLog.info("FaPreloadServiceManager", "installAndStart");
        IFaPreloadSearch search = (IFaPreloadSearch) serviceManager.getBinder();
        if (search != null) {
            SearchLog.error("FaPreloadServiceManager", "installAndStart binder is not null");
            try {
                search.installAndStart(packageName, moduleName,
                        bundleVersion, flags, callback);
            } catch (RemoteException e) {
                SearchLog.error("FaPreloadServiceManager", "installAndStart remote exception");
            } catch (SecurityException e) {
                SearchLog.error("FaPreloadServiceManager", "installAndStart security exception");
            }
        }
    }
}
