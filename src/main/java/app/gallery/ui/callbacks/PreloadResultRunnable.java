/*
 * Acts on the answer to a preload prompt for a form container. A nonzero action prepares the
 * container for a free install and resets its status controller. It then logs the bundle, module
 * and ability names from the container's current FA details and queues a FormRequestTask on the
 * priority pool, with a FreeInstallCallback that holds a FileDownloadInfo record. A zero action
 * cancels the free install instead. The held callback supplies only its formContainer, so that
 * container carries all the state the run reads.
 */
package app.gallery.ui.callbacks;

import app.util.LogHelper;
import app.report.event.ReportEventData;

import com.huawei.abilitygallery.ui.view.FormManagerContainer;
import com.huawei.abilitygallery.util.FaLog;
import com.huawei.abilitygallery.util.PriorityThreadPoolUtil;

/**
 * 根据选择启动免安装或取消免安装
 */
public final class PreloadResultRunnable implements Runnable {
    /**
     * Supplies the container through its formContainer field; run reads nothing else from it.
     */
    public final PreloadResultCallback holder;
    /**
     * Compared only against zero, so 1 and -1 both start an install.
     */
    public final int action;

    public PreloadResultRunnable(PreloadResultCallback holder, int action) {
        this.holder = holder;
        this.action = action;
    }

    @Override
    public final void run() {
        PreloadResultCallback holder = this.holder;
        // Any nonzero action starts a free install, and zero cancels one.
        if (action != 0) {
            FormManagerContainer container = holder.formContainer;
            container.prepareFreeInstall();
            FormStatusController statusController = container.statusController;
            // The status controller may be absent, so it is reset only when set.
            if (statusController != null) {
                statusController.reset();
            }
            // All three names come from the same currentFaDetails, which must be set before run.
            // They feed the log, the event record and the request alike.
            String packageName = container.currentFaDetails.getPackageName();
            String moduleName = container.currentFaDetails.getModuleName();
            String abilityName = container.currentFaDetails.getAbilityName();
            FaLog.info("FormManagerContainer",
                    LogHelper.concat("freeInstall bundleName: ", packageName, ", moduleName: ", moduleName,
                            ", abilityName: ").append(abilityName).toString());
            ReportEventData.FileDownloadInfo eventData = new ReportEventData.FileDownloadInfo();
            eventData.abilityName = abilityName;
            eventData.bundleName = packageName;
            eventData.moduleName = moduleName;
            // Stamped before the task is queued, so time spent waiting in the pool counts toward
            // the install duration.
            eventData.startTime = System.currentTimeMillis();
            FormManagerContainer.FreeInstallCallback callback =
                    new FormManagerContainer.FreeInstallCallback(eventData, container);
            // The install runs on the priority pool, not on the calling thread. The callback keeps
            // the event data and the container.
            PriorityThreadPoolUtil.executor(
                    new FormRequestTask(container, 2, packageName, moduleName, abilityName, callback));
        } else {
            holder.formContainer.cancelFreeInstall();
        }
    }
}
