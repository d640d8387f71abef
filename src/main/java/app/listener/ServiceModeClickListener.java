/*
 * Opens the service mode settings screen when tapped in any BaseSettingsActivity. The launch goes
 * through ActivityCollector with the activity's mContext and a new-task flag. Taps that
 * Utils.isFastClick flags as too quick are logged and dropped before any intent is created.
 */
package app.listener;

import android.content.Intent;
import android.view.View;

import com.huawei.abilitygallery.ui.BaseSettingsActivity;
import com.huawei.abilitygallery.ui.ServiceModeSettingsActivity;
import com.huawei.abilitygallery.util.ActivityCollector;
import com.huawei.abilitygallery.util.FaLog;
import com.huawei.abilitygallery.util.Utils;

public final class ServiceModeClickListener implements View.OnClickListener {
    public final BaseSettingsActivity activity;

    public ServiceModeClickListener(BaseSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        BaseSettingsActivity activity = this.activity;
        // Returning early means a rejected tap never reaches ActivityCollector.
        if (Utils.isFastClick()) {
            FaLog.error("SettingsActivity", "click too often");
            return;
        }
        Intent intent = new Intent();
        intent.setClass(activity.mContext, ServiceModeSettingsActivity.class);
        // setFlags replaces any existing flags. FLAG_ACTIVITY_NEW_TASK is what a start from a
        // non-activity context requires.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ActivityCollector.startActivity(activity.mContext, intent);
    }
}
