package app.listener;

import android.content.DialogInterface;

import app.expose.report.model.ContentRecord;

import com.huawei.abilitygallery.ui.BaseSettingsAboutActivity;
import com.huawei.abilitygallery.ui.SettingsAboutActivity;

public final class SettingsDialogClickListener implements DialogInterface.OnClickListener {
    public final SettingsAboutActivity settingsActivity;
    public final ContentRecord.Builder terminatedCallback;

    public SettingsDialogClickListener(SettingsAboutActivity settingsActivity2, ContentRecord.Builder terminatedCallback2) {
        this.settingsActivity = settingsActivity2;
        this.terminatedCallback = terminatedCallback2;
    }

    /**
     * Reports the cancel first, then dismisses the stop-service dialog and clears
     * isStopDialogShow, so the flag never stays true after this click.
     */
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        BaseSettingsAboutActivity baseSettingsAboutActivity = this.settingsActivity;
        baseSettingsAboutActivity.reportCancelTerminated(this.terminatedCallback);
        baseSettingsAboutActivity.stopServiceDialog.dismiss();
        baseSettingsAboutActivity.isStopDialogShow = false;
    }
}
