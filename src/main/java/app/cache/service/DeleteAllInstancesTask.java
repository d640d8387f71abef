/*
 * A Runnable that deletes all cached form instances once the manager is ready; until then it
 * reposts the manager's cleanup task to the UI thread and checks again.
 */
package app.cache.service;

import com.huawei.abilitygallery.util.FaLog;
import com.huawei.abilitygallery.util.ViewUtils;

public final class DeleteAllInstancesTask implements Runnable {
    public final FormInstanceManager formManager;

    public DeleteAllInstancesTask(FormInstanceManager formManager) {
        this.formManager = formManager;
    }

    @Override
    public final void run() {
        FaLog.debug("FormInstanceManager", "deleteAllInstance-----------");
        if (!formManager.instancesReady) {
            // not ready yet: try again later
            ViewUtils.runOnUiThreadDelay(formManager.formCleanupTask, 10000L);
        } else {
            formManager.deleteAllInstances();
        }
    }
}
