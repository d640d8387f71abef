/*
 * Cancel handler for the stop dialog that reports the cancelled termination with the given record
 * builder and clears the activity's stop dialog flag.
 */
package app.listener;

import android.content.DialogInterface;

import app.expose.report.model.ContentRecord;

import com.huawei.abilitygallery.ui.SettingsAboutActivity;

/**
 * click cancel terminate
 *
 */
public final class SettingsAboutCancelReportListener implements DialogInterface.OnClickListener {
    public final SettingsAboutActivity activity;
    public final ContentRecord.Builder report;

    public SettingsAboutCancelReportListener(SettingsAboutActivity activity, ContentRecord.Builder report) {
        this.activity = activity;
        this.report = report;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        activity.reportCancelTerminated(report);
        // The flag is cleared after reporting, so the activity again treats the stop dialog as not
        // showing.
        activity.isStopDialogShow = false;
    }
}
