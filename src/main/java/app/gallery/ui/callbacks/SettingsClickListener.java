/*
 * Handles the settings control of a FormManagerContainer; what a click does depends on exit mode.
 */
package app.gallery.ui.callbacks;

import android.content.Intent;
import android.view.View;

import com.huawei.abilitygallery.ui.SettingsActivity;
import com.huawei.abilitygallery.ui.view.FormManagerContainer;
import com.huawei.abilitygallery.util.ActivityCollector;
import com.huawei.abilitygallery.util.FaLog;

public final class SettingsClickListener implements View.OnClickListener {
    public final FormManagerContainer container;

    @Override
    public final void onClick(View view) {
        FormManagerContainer formManagerContainer = this.container;
        // Clicks during a running animation are ignored so the state change does not overlap it.
        if (formManagerContainer.isAnimatorRunning()) {
            FaLog.info("FormManagerContainer", "animator is running\uff0cwait end");
            return;
        }
        // In exit mode the activity always finishes, and settings opens first only when
        // hasSettingsEntry is set.
        if (formManagerContainer.isExitMode) {
            if (formManagerContainer.hasSettingsEntry) {
                Intent intent = new Intent();
                // Settings opens without a transition.
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                intent.setClass(formManagerContainer.context, SettingsActivity.class);
                // ActivityCollector starts settings from the container's context before the finish
                // below.
                ActivityCollector.startActivity(formManagerContainer.context, intent);
            }
            formManagerContainer.activity.finish();
            return;
        }
        // Outside exit mode the click drops focus and collapses the container instead of leaving.
        formManagerContainer.clearFocus();
        formManagerContainer.collapse();
    }

    public SettingsClickListener(FormManagerContainer container) {
        this.container = container;
    }
}
