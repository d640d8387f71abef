/*
 * Priority task that starts a free install of the given bundle, module and ability through the
 * presenter's dataManager and forwards the outcome asynchronously. The result code goes straight
 * to the caller's callback as the data argument, with 0 as the code. Progress updates only the
 * report record's fileSize. Each final result is then reported through FreeInstallPresenter with
 * the same FileDownloadInfo.
 */
package app.presenter;

import app.report.event.ReportEventData.FileDownloadInfo;
import app.util.LogHelper;

import ability.form.callback.ResultCallback;

import com.huawei.abilitygallery.util.PriorityRunnable;
import com.huawei.ohos.melnenix.support.IFreeInstallCallback;

/**
 * freeInstall使用任务
 *
 */
public class FreeInstallTask extends PriorityRunnable {
    
    public final FreeInstallPresenter presenter;
    
    public final int flags;
    
    public final String bundleName;
    
    public final String moduleName;
    
    public final String abilityName;
    
    public final ResultCallback callback;
    
    public final FileDownloadInfo details;
    
    /**
     * freeInstall使用任务构造
     *
     * @param presenter presenter
     * @param priority priority
     * @param flags flags
     * @param bundleName bundleName
     * @param moduleName moduleName
     * @param abilityName abilityName
     * @param callback callback
     * @param details details
     */
    public FreeInstallTask(FreeInstallPresenter presenter, int priority, int flags, String bundleName, 
        String moduleName, String abilityName, ResultCallback callback, FileDownloadInfo details) {
        super(priority);
        this.presenter = presenter;
        this.flags = flags;
        this.bundleName = bundleName;
        this.moduleName = moduleName;
        this.abilityName = abilityName;
        this.callback = callback;
        this.details = details;
    }
    
    @Override
    public void run() {
        // run returns as soon as freeInstall is issued; the stub methods fire later.
        presenter.dataManager.freeInstall(flags, bundleName, moduleName, abilityName, 
            new IFreeInstallCallback.Stub() {
            @Override
            public void onDownloadProgress(int totalSize, int downloadedSize) {
                // details is the same record later handed to the report, so the last progress
                // value seen is the one reported.
                details.fileSize = String.valueOf(downloadedSize);
            }
            
            @Override
            public void onResult(int resultCode) {
                LogHelper.logWithValue("freeInstall onFinished resultCode: ",
                    resultCode, "FreeInstallPresenter");
                // The install result is boxed as the payload; e.g. resultCode 5 arrives as data 5
                // with retCode 0, so callers must read the data, not retCode.
                callback.onResult(resultCode, 0);
                // Reported after the callback, so the caller is notified first.
                FreeInstallPresenter.reportFreeInstall(presenter, resultCode, details);
            }
        });
    }
}
