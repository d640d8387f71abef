/*
 * Click handler that closes the always-use popup, then either has the dialog check service
 * settings first or adds the card directly.
 */
package app.popup;

import android.view.View;

import com.huawei.abilitygallery.ui.dialog.AlwaysUsePopDialog;
import com.huawei.abilitygallery.util.DeviceManagerUtil;
import com.huawei.abilitygallery.util.FaLog;
import com.huawei.abilitygallery.util.VersionUtil;

public final class AlwaysUseClickListener implements View.OnClickListener {

    public final AlwaysUsePopDialog dialog;

    public AlwaysUseClickListener(AlwaysUsePopDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        FaLog.debug("AlwaysUsePopDialog", "add to launcher set click listener:" + dialog.details);
        dialog.destroy();

        // The settings check runs only when all three conditions hold: the ROM version is at or
        // above the threshold, the dialog needs service discovery, and the build is not overseas.
        // Otherwise the card is added at once.
        if (VersionUtil.checkHigherVersionEqual(DeviceManagerUtil.getRomVersion(), "102.0.0.140")
                && dialog.needsServiceDiscovery() && !VersionUtil.isOversea()) {
            FaLog.info("AlwaysUsePopDialog", "setAddToHomeListener: first time and "
                    + "rom version >= 102.0.0.140,!VersionUtil.isOversea(), show dialog");
            dialog.checkServiceSettings(1, null);
        } else {
            dialog.addCard();
        }
    }
}
