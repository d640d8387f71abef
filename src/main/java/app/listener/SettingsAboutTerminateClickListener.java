/*
 * Terminate handler that makes the same report, rule unregistration and forced finish as the
 * terminate-all handler. Before that, it tells BottomPromptShowUtil that the main page is no
 * longer showing.
 */
package app.listener;

import android.content.DialogInterface;

import app.expose.report.model.ContentRecord;

import com.huawei.abilitygallery.support.strategy.deviceservice.DsStrategy;
import com.huawei.abilitygallery.ui.SettingsAboutActivity;
import com.huawei.abilitygallery.util.ActivityCollector;
import com.huawei.abilitygallery.util.BottomPromptShowUtil;

/**
 * click not cancel terminate
 *
 */
public final class SettingsAboutTerminateClickListener implements DialogInterface.OnClickListener {
    public final SettingsAboutActivity activity;
    public final ContentRecord.Builder report;


    public SettingsAboutTerminateClickListener(SettingsAboutActivity activity, ContentRecord.Builder report) {
        this.activity = activity;
        this.report = report;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // The main page flag is cleared before the activities are finished, so it does not stay
        // set after the pages close.
        BottomPromptShowUtil.setMainPageIsShowing(false);
        activity.reportTerminated(report);
        DsStrategy.unregisterRules();
        ActivityCollector.forceFinishAll();
    }
}
