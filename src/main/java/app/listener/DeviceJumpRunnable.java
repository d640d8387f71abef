/*
 * Runnable that hands the remote jump to the priority thread pool, then closes the device dialog
 * and its activity without a transition.
 */
package app.listener;

import com.huawei.abilitygallery.ui.DeviceDialogActivity;
import com.huawei.abilitygallery.util.FaLog;
import com.huawei.abilitygallery.util.PriorityThreadPoolUtil;
import com.huawei.systemserver.dmaccessservice.common.DeviceBasicInfo;

/**
 * jump to another device
 *
 */
public final class DeviceJumpRunnable implements Runnable {
    public final DeviceDialogActivity.DeviceItemClickListener holder;
    public final DeviceBasicInfo deviceInfo;

    public DeviceJumpRunnable(DeviceDialogActivity.DeviceItemClickListener holder, DeviceBasicInfo deviceInfo) {
        this.holder = holder;
        this.deviceInfo = deviceInfo;
    }

    @Override
    public void run() {
        FaLog.info("DeviceDialogActivity", "ViewUtils.runOnUiThread");
        // The jump runs at priority 2 on the pool, so the dialog closes without waiting for the
        // remote call.
        PriorityThreadPoolUtil.executor(new DeviceItemsJumpRunnable(holder, 2, deviceInfo));
        holder.activity.dialog.dismiss();
        holder.activity.finish();
        // Zero for both animations hides the exit transition.
        holder.activity.overridePendingTransition(0, 0);
    }
}
