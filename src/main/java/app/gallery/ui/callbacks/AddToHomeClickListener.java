/*
 * Handles the add-to-home button of a FormManagerContainer, choosing between a confirmation dialog
 * and adding the form at once.
 */
package app.gallery.ui.callbacks;

import android.view.View;

import com.huawei.abilitygallery.ui.view.FormManagerContainer;
import com.huawei.abilitygallery.util.DeviceManagerUtil;
import com.huawei.abilitygallery.util.FaLog;
import com.huawei.abilitygallery.util.VersionUtil;

public final class AddToHomeClickListener implements View.OnClickListener {
    public final FormManagerContainer container;

    @Override
    public final void onClick(View view) {
        FormManagerContainer formManagerContainer = this.container;
        // All three conditions must hold for the dialog; a lower ROM version, a later use or an
        // overseas build goes straight to addToHome.
        if ((VersionUtil.checkHigherVersionEqual(DeviceManagerUtil.getRomVersion(), "102.0.0.140")) && formManagerContainer.isFirstTime() && !VersionUtil.isOversea()) {

            // First use on ROM 102.0.0.140 or later, not overseas: show the dialog first.
            FaLog.info("FormManagerContainer", "setAddToHomeListener: first time and rom version >= 102.0.0.140,!VersionUtil.isOversea(), show dialog");
            formManagerContainer.clickType = 1;
            formManagerContainer.showAddToHomeDialog();
        } else {
            // No dialog on this path; the container adds the form directly.
            formManagerContainer.addToHome();
        }
    }

    public AddToHomeClickListener(FormManagerContainer container) {
        this.container = container;
    }
}
