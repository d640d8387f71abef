/*
 * Dismiss listener that finishes the device dialog activity whenever its dialog goes away.
 */
package app.listener;

import android.content.DialogInterface;

import com.huawei.abilitygallery.ui.DeviceDialogActivity;

/**
 * dismiss device dialog
 *
 */
public final class DeviceDialogDismissListener implements DialogInterface.OnDismissListener {
    public final DeviceDialogActivity activity;

    public DeviceDialogDismissListener(DeviceDialogActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        activity.finish();
        // Passing 0 for both animations suppresses the transition, so the activity closes without
        // an exit animation.
        activity.overridePendingTransition(0, 0);
    }
}
