/*
 * Runnable that sets the holder's switch from a stored sync state string.
 */
package app.listener;

import com.huawei.abilitygallery.ui.SettingsActivity;

/**
 * update state of switch
 *
 */
public final class SwitchStateRunnable implements Runnable {
    public final SettingsActivity.SyncStateQueryRunnable holder;
    public final String value;

    public SwitchStateRunnable(SettingsActivity.SyncStateQueryRunnable holder, String value) {
        this.holder = holder;
        this.value = value;
    }

    @Override
    public void run() {
        // Null unchecks the switch, on checks it, off unchecks it, and any other text leaves it as
        // it was; for example, a value of on gives checked, while yes changes nothing.
        if (value == null) {
            holder.switchButton.setChecked(false);
        } else {
            switch (value) {
                case "on":
                    holder.switchButton.setChecked(true);
                    break;
                case "off":
                    holder.switchButton.setChecked(false);
                    break;
                default:
                    break;
            }
        }
    }
}
