/*
 * Handles a click on the settings screen's stop-service dialog. Whichever button is pressed, it
 * reports the cancellation with the given ContentRecord builder, dismisses the dialog and clears
 * the flag that marks it as shown.
 */
package app.listener;

import android.content.DialogInterface;

import app.expose.report.model.ContentRecord;

import com.huawei.abilitygallery.ui.BaseSettingsAboutActivity;
import com.huawei.abilitygallery.ui.SettingsAboutActivity;

public final class SettingsDialogClickListener implements DialogInterface.OnClickListener {
    public final SettingsAboutActivity activity;
    public final ContentRecord.Builder report;

    public SettingsDialogClickListener(SettingsAboutActivity activity, ContentRecord.Builder report) {
        this.activity = activity;
        this.report = report;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        BaseSettingsAboutActivity baseSettingsAboutActivity = this.activity;
        baseSettingsAboutActivity.reportCancelTerminated(this.report);
        baseSettingsAboutActivity.stopServiceDialog.dismiss();
        // Resetting isStopDialogShow keeps the activity's flag in step with the dialog that was
        // just dismissed.
        baseSettingsAboutActivity.isStopDialogShow = false;
    }
}
