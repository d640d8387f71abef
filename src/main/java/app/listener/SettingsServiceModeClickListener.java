/*
 * Click handler that opens the service mode settings page from settings and ignores rapid repeat
 * clicks.
 */
package app.listener;

import android.content.Intent;
import android.view.View;

import com.huawei.abilitygallery.ui.ServiceModeSettingsActivity;
import com.huawei.abilitygallery.ui.SettingsActivity;
import com.huawei.abilitygallery.util.ActivityCollector;
import com.huawei.abilitygallery.util.FaLog;
import com.huawei.abilitygallery.util.SharedPrefsUtil;
import com.huawei.abilitygallery.util.Utils;

/**
 * jump to the service mode settings page
 *
 */
public final class SettingsServiceModeClickListener implements View.OnClickListener {
    public final SettingsActivity activity;

    public SettingsServiceModeClickListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // A rapid repeat, as judged by Utils.isFastClick, is only logged, and no preference is
        // removed.
        if (Utils.isFastClick()) {
            FaLog.error("SettingsActivity", "click too often");
        } else {
            // The stored service mode settings preference is removed before each launch, so the
            // page opens without that saved value.
            SharedPrefsUtil.removePreferenceStr(activity.mContext, "service mode settings");
            Intent intent = new Intent();
            intent.setClass(activity.mContext, ServiceModeSettingsActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // The start goes through ActivityCollector with the settings context, so NEW_TASK is
            // set above.
            ActivityCollector.startActivity(activity.mContext, intent);
        }
    }
}
