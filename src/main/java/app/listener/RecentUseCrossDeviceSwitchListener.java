/*
 * Handles the recent-use cross-device switch. Only a change the user makes by pressing the switch
 * queues a DeviceRecordSyncRunnable with the new state on the priority thread pool. A null button,
 * or a change set from code, is logged and ignored.
 */
package app.listener;

import android.widget.CompoundButton;

import com.huawei.abilitygallery.ui.SettingsActivity;
import com.huawei.abilitygallery.util.FaLog;
import com.huawei.abilitygallery.util.PriorityThreadPoolUtil;

public final class RecentUseCrossDeviceSwitchListener implements CompoundButton.OnCheckedChangeListener {
    public final SettingsActivity activity;

    public RecentUseCrossDeviceSwitchListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        SettingsActivity activity = this.activity;
        FaLog.info("SettingsActivity", "recentUseCrossDeviceSwitch isChecked: " + isChecked);
        if (compoundButton == null) {
            FaLog.error("SettingsActivity", "initRecentUseCrossDeviceView recentUseCrossDeviceSwitchView is null");
        } else if (!compoundButton.isPressed()) {
            FaLog.info("SettingsActivity", "initRecentUseCrossDeviceView not user active trigger");
        } else {
            PriorityThreadPoolUtil.executor(new DeviceRecordSyncRunnable(activity, 2, isChecked));
        }
    }
}
