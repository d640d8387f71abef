/*
 * Lazily created singleton that answers whether a module is installed and reports the outcome of a
 * free install. The install check runs on the priority thread pool and answers through a callback.
 * The report fills in the end fields of a download record the caller began and sends it as a
 * maintenance event.
 */
package app.presenter;

import ability.form.callback.ResultCallback;

import app.cache.service.FreeInstallServiceManager;
import app.report.event.MaintenanceReportStrategy;
import app.report.event.ReportEventData;
import app.report.event.ReportEventData.FileDownloadInfo;
import app.util.LogHelper;

import com.huawei.abilitygallery.util.FaValidCheckUtil;
import com.huawei.abilitygallery.util.PriorityRunnable;
import com.huawei.abilitygallery.util.PriorityThreadPoolUtil;

/**
 * Front of the free-install ability: tells whether a module is installed and reports the outcome
 * of a free install. The install itself goes through dataManager.
 */
public class FreeInstallPresenter {
    /**
     * Volatile, so a thread that sees the field non-null also sees a fully built presenter.
     */
    public static volatile FreeInstallPresenter instance;

    public final FreeInstallServiceManager dataManager;

    public FreeInstallPresenter() {
        dataManager = FreeInstallServiceManager.getInstance();
    }

    /**
     * Get instance
     *
     * @return the presenter
     */
    public static FreeInstallPresenter getInstance() {
        // The outer check skips the lock once the instance exists; the inner check stops two
        // threads that both saw null from each building one.
        if (instance == null) {
            synchronized (FreeInstallPresenter.class) {
                if (instance == null) {
                    instance = new FreeInstallPresenter();
                }
            }
        }
        return instance;
    }

    /**
     * Answers on a pool thread, with Boolean.TRUE when the module of the package is installed.
     *
     * @param packageName the bundle name
     * @param moduleName the module name
     * @param callback receives the Boolean and code 0
     */
    public void isHapInstalled(String packageName, String moduleName, ResultCallback callback) {
        // Runs at priority 2 on a pool thread, so the callback is called on that thread and not on
        // the caller's.
        PriorityThreadPoolUtil.executor(new PriorityRunnable(2) {
            @Override
            public void run() {
                callback.onResult(FaValidCheckUtil.isModuleInstalled(packageName, moduleName), 0);
            }
        });
    }

    /**
     * Reports a finished free install as the download event 790007.
     *
     * @param presenter the presenter
     * @param resultCode the result of the free install, 0 on success
     * @param details the download record started by the caller
     */
    public static void reportFreeInstall(FreeInstallPresenter presenter, int resultCode, FileDownloadInfo details) {
        // Stamped here, so the recorded duration runs from whatever start time the caller set to
        // the moment of reporting.
        details.endTime = System.currentTimeMillis();
        // Stored as text, for example resultCode 0 becomes "0".
        details.detailResult = String.valueOf(resultCode);
        details.internetType = LogHelper.getInternetType();
        MaintenanceReportStrategy.getInstance().reportEvent(790007, 1, new ReportEventData(details));
    }
}
