/*
 * Click listener that asks the about-settings activity to show its stop-service dialog on every
 * tap, with no fast-click check of its own.
 */
package app.listener;

import android.view.View;

import com.huawei.abilitygallery.ui.BaseSettingsAboutActivity;

public final class StopServiceClickListener implements View.OnClickListener {
    public final BaseSettingsAboutActivity activity;

    public StopServiceClickListener(BaseSettingsAboutActivity baseSettingsAboutActivity) {
        this.activity = baseSettingsAboutActivity;
    }

    @Override
    public final void onClick(View view) {
        activity.showStopServiceDialog();
    }
}
