/*
 * Prioritised background task that asks the device items service to open the activity's chosen
 * package, module and ability on the device named by deviceInfo. It reads the target names from
 * the dialog activity reached through the click listener holder. It also fills in that activity's
 * shared service manager on first use.
 */
package app.listener;

import android.os.RemoteException;

import app.cache.service.BaseServiceManager;
import app.cache.service.DeviceItemsServiceManager;

import com.huawei.abilitygallery.ui.DeviceDialogActivity;
import com.huawei.abilitygallery.util.FaLog;
import com.huawei.abilitygallery.util.PriorityRunnable;
import com.huawei.ohos.melnenix.support.IDeviceItems;
import com.huawei.systemserver.dmaccessservice.common.DeviceBasicInfo;

/**
 * jump to another device
 *
 */
public class DeviceItemsJumpRunnable extends PriorityRunnable {
    public final DeviceDialogActivity.DeviceItemClickListener holder;
    public final DeviceBasicInfo deviceInfo;

    public DeviceItemsJumpRunnable(DeviceDialogActivity.DeviceItemClickListener holder, int priority, DeviceBasicInfo deviceInfo) {
        super(priority);
        this.holder = holder;
        this.deviceInfo = deviceInfo;
    }

    @Override
    public void run() {
        // The manager is created once and stored back on the activity, so later jumps reuse it.
        if (holder.activity.deviceItemsManager == null) {
            holder.activity.deviceItemsManager = DeviceItemsServiceManager.getInstance();
        }

        BaseServiceManager manager = holder.activity.deviceItemsManager;
        String deviceId = deviceInfo.getDeviceId();
        String packageName = holder.activity.mPackageName;
        String moduleName = holder.activity.mModuleName;
        String abilityName = holder.activity.mAbilityName;
        FaLog.info("DeviceItemsManager", "jumpFaByDeviceId");
        // getService may return null, and then the jump is skipped without any log.
        IDeviceItems items = (IDeviceItems) manager.getService();
        if (items != null) {
            try {
                items.jumpFaByDeviceId(deviceId, packageName, moduleName, abilityName);
            } catch (RemoteException e) {
                FaLog.error("DeviceItemsManager", "jumpFaByDeviceId remote exception");
            }
        }
    }
}
