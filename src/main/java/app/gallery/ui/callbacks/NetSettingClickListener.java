/*
 * Opens the system wireless settings screen when the set-network button is clicked, starting it
 * through ActivityCollector with the form container's context.
 */
package app.gallery.ui.callbacks;

import android.content.Intent;
import android.view.View;

import com.huawei.abilitygallery.ui.view.FormManagerContainer;
import com.huawei.abilitygallery.util.ActivityCollector;
import com.huawei.abilitygallery.util.FaLog;

public final class NetSettingClickListener implements View.OnClickListener {
    public final FormManagerContainer formContainer;

    public NetSettingClickListener(FormManagerContainer formManagerContainer) {
        formContainer = formManagerContainer;
    }

    @Override
    public final void onClick(View view) {
        FaLog.info("FormManagerContainer", "mSetNetButton onClick");
        Intent intent = new Intent();
        intent.setAction("android.settings.WIRELESS_SETTINGS");
        // The boolean extra use_emui_ui is set to true alongside the wireless settings action.
        intent.putExtra("use_emui_ui", true);
        ActivityCollector.startActivity(formContainer.context, intent);
    }
}
