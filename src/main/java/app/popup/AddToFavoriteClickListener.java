/*
 * Click handler for the pop dialog's add-to-favorite action: it closes the dialog, then either
 * asks about the service settings first or adds the item straight to the home screen.
 */
package app.popup;

import android.view.View;

import com.huawei.abilitygallery.ui.dialog.AlwaysUsePopDialog;
import com.huawei.abilitygallery.util.DeviceManagerUtil;
import com.huawei.abilitygallery.util.FaLog;
import com.huawei.abilitygallery.util.VersionUtil;

import java.util.Objects;

public final class AddToFavoriteClickListener implements View.OnClickListener {
    private static final String TAG = "AlwaysUsePopDialog";

    public final AlwaysUsePopDialog dialog;

    public AddToFavoriteClickListener(AlwaysUsePopDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        Objects.requireNonNull(dialog);
        FaLog.debug(TAG, "add to favorite set click listener:" + dialog.details);
        // destroy() is called before either branch, so both follow-up steps run after it.
        dialog.destroy();
        // All three conditions must hold to take the settings path: a ROM version at or above the
        // threshold, needsServiceDiscovery() returning true, and not an overseas build; if any one
        // fails, the item goes straight to addToHome.
        if (VersionUtil.checkHigherVersionEqual(DeviceManagerUtil.getRomVersion(),
            "102.0.0.140")
            && dialog.needsServiceDiscovery()
            && !VersionUtil.isOversea()) {
            FaLog.info(TAG,
                "subscribeButtonClick: first time and rom version >= 102.0.0.140,"
                    + "!VersionUtil.isOversea(), show dialog");
            // The 0 is the click type; the service discovery listeners in this package treat 0 as
            // add-to-home and any other value as addCard.
            dialog.checkServiceSettings(0, dialog.details);
        } else {
            dialog.addToHome(dialog.details);
        }
    }
}
