/*
 * Handles a failed free install for the owning add-home dialog: it logs the result code, shows an
 * error state and sends a failure response to the kit server.
 */
package app.popup;

import com.huawei.abilitygallery.ui.dialog.AbilityKitAddHomeDialog;
import com.huawei.abilitygallery.util.FaLog;

import java.util.Objects;

public final class FreeInstallErrorRunnable implements Runnable {
    private static final String TAG = "AbilityKitAddHomeDialog";

    public final AbilityKitAddHomeDialog.FreeInstallListener owner;

    public final int resultCode;

    public FreeInstallErrorRunnable(AbilityKitAddHomeDialog.FreeInstallListener owner, int resultCode) {
        this.owner = owner;
        this.resultCode = resultCode;
    }

    @Override
    public final void run() {
        Objects.requireNonNull(owner);
        FaLog.error(TAG, "freeInstallHap error resultCode" + resultCode);
        // Result code -6 selects error state 4; any other code, for example -1, selects 2.
        if (resultCode == -6) {
            owner.dialog.showError(4);
        } else {
            owner.dialog.showError(2);
        }
        // The failure response is sent for every result code, after the error is shown.
        owner.dialog.generateResponseToKitServer(-401, "Free install error", "");
    }
}
