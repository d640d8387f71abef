/*
 * Confirm handler on the stop service dialog that closes it and moves on to the clear data dialog.
 */
package app.listener;

import android.content.DialogInterface;

import com.huawei.abilitygallery.ui.SettingsAboutActivity;

/**
 * click not cancel stop service
 *
 */
public final class SettingsAboutStopServiceClickListener implements DialogInterface.OnClickListener {
    public final SettingsAboutActivity activity;

    public SettingsAboutStopServiceClickListener(SettingsAboutActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        activity.stopServiceDialog.dismiss();
        activity.showClearDataDialog();
        // Only isDataDialogShow is set here; this handler leaves the stop dialog flag as it was.
        activity.isDataDialogShow = true;
    }
}
