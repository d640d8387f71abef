/*
 * Click handler that opens the shared information list page from the about page.
 */
package app.listener;

import android.content.Intent;
import android.view.View;

import com.huawei.abilitygallery.ui.SettingsAboutActivity;
import com.huawei.abilitygallery.ui.SharedInfoListActivity;

/**
 * jump to the page that shows the shared information list
 */
public final class SettingsAboutSharedInfoClickListener implements View.OnClickListener {

    public final SettingsAboutActivity activity;

    public SettingsAboutSharedInfoClickListener(SettingsAboutActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent();
        intent.setClass(activity, SharedInfoListActivity.class);
        // There is no fast-click check here, so each tap starts the page again, with NEW_TASK set
        // on the intent.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }
}
