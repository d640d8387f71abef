/*
 * Background task that stores the device record sync switch in shared preferences as the text on
 * or off. It then reports the switch change from the settings page.
 */
package app.listener;

import com.huawei.abilitygallery.ui.SettingsActivity;
import com.huawei.abilitygallery.util.PriorityRunnable;
import com.huawei.abilitygallery.util.SharedPrefsUtil;

/**
 * handle clicking record select
 *
 */
public class DeviceRecordSyncRunnable extends PriorityRunnable {
    public final SettingsActivity activity;
    public final boolean enabled;

    public DeviceRecordSyncRunnable(SettingsActivity activity, int priority, boolean enabled) {
        super(priority);
        this.activity = activity;
        this.enabled = enabled;
    }

    @Override
    public void run() {
        // These are the same on and off strings that SwitchStateRunnable maps to the switch's
        // checked state.
        String state = enabled ? "on" : "off";
        SharedPrefsUtil.storePreferenceStr(activity.mContext, "key_melnenix_full_scene_sync_state", state);
        activity.reportSwitchButtonEvent(enabled, "device record");
    }
}
