/*
 * Stops the download notification service when the holder has no pending requests left.
 */
package ability.myadded;

import com.huawei.abilitygallery.util.FaLog;

public final class StopServiceIfIdleRunnable implements Runnable {
    public final DragStateHolder manager;

    public StopServiceIfIdleRunnable(DragStateHolder manager) {
        this.manager = manager;
    }

    @Override
    public final void run() {
        DragStateHolder holder = this.manager;
        FaLog.info("AbilitySpaceTaskManager", "mDownloadingMap size: " + holder.pendingRequests.size());
        // Checked when the runnable runs, so a request added before then keeps the service alive.
        if (holder.pendingRequests.isEmpty()) {
            FaLog.info("AbilitySpaceTaskManager", "there is no task in process, stop notification service");
            NotificationHelper helper = holder.settings;
            helper.context.stopService(helper.serviceIntent);
        }

    }
}
