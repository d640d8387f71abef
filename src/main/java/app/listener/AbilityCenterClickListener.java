/*
 * Opens the ability center entrance screen when its settings entry is tapped. The launch goes
 * through ActivityCollector from the settings activity's mContext. Taps that Utils.isFastClick
 * rejects are logged and dropped.
 */
package app.listener;

import android.content.Intent;
import android.view.View;

import com.huawei.abilitygallery.ui.AbilityCenterEntranceActivity;
import com.huawei.abilitygallery.ui.BaseSettingsActivity;
import com.huawei.abilitygallery.ui.SettingsActivity;
import com.huawei.abilitygallery.util.ActivityCollector;
import com.huawei.abilitygallery.util.FaLog;
import com.huawei.abilitygallery.util.Utils;

public final class AbilityCenterClickListener implements View.OnClickListener {
    public final SettingsActivity activity;

    public AbilityCenterClickListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // The variable has the base type because only mContext is used, and that field is
        // reachable through BaseSettingsActivity.
        BaseSettingsActivity activity = this.activity;
        // This debounce check returns before any intent is built, so a rejected tap launches
        // nothing.
        if (Utils.isFastClick()) {
            FaLog.error("SettingsActivity", "click too fast");
            return;
        }
        Intent intent = new Intent();
        intent.setClass(activity.mContext, AbilityCenterEntranceActivity.class);
        ActivityCollector.startActivity(activity.mContext, intent);
    }
}
