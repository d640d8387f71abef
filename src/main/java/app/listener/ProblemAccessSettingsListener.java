/*
 * Dialog button handler that opens the system application details settings page for the app's own
 * package.
 */
package app.listener;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.huawei.abilitygallery.ui.ProblemAndSuggestionActivity;
import com.huawei.abilitygallery.util.FaLog;

public final class ProblemAccessSettingsListener implements DialogInterface.OnClickListener {
    public final ProblemAndSuggestionActivity activity;

    public ProblemAccessSettingsListener(ProblemAndSuggestionActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        Activity activity = this.activity;
        FaLog.info("ProblemAndSuggestionActivity", "Click Access settings");
        // The package: scheme followed by the package name is the data form the
        // APPLICATION_DETAILS_SETTINGS action expects.
        Uri uri = Uri.parse("package:com.huawei.ohos.melnenix");
        Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS", uri);
        // The page is started from the activity itself, so no new-task flag is needed.
        activity.startActivity(intent);
    }
}
