/*
 * Confirm handler on the clear cloud data dialog that closes it and opens the stop service dialog.
 */
package app.listener;

import android.content.DialogInterface;

import com.huawei.abilitygallery.ui.SettingsAboutActivity;

/**
 * click not cancel clear cloud data
 *
 */
public final class SettingsAboutClearDataClickListener implements DialogInterface.OnClickListener {
    public final SettingsAboutActivity activity;

    public SettingsAboutClearDataClickListener(SettingsAboutActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        activity.clearCloudDataDialog.dismiss();
        // Each flag is updated right after its dialog changes, keeping isDataDialogShow and
        // isStopDialogShow in step with what is open.
        activity.isDataDialogShow = false;
        activity.showStopServiceDialog();
        activity.isStopDialogShow = true;
    }
}
