/*
 * Handles a button click on a dialog shown by AlwaysUsePopDialog. It turns automatic updates on by
 * writing 1 to the service_auto_update secure setting, reports that choice through reportUpdate,
 * and then runs the add action the user started. The steps run in this fixed order: dismiss, write
 * the setting, report, add.
 */
package app.popup;

import android.content.DialogInterface;
import android.provider.Settings;

import com.huawei.abilitygallery.support.expose.entities.FaDetails;
import com.huawei.abilitygallery.ui.dialog.AlwaysUsePopDialog;
import com.huawei.abilitygallery.util.FaLog;

public final class AutoUpdateOnClickListener implements DialogInterface.OnClickListener {
    public final AlwaysUsePopDialog dialog;
    public final String faId;
    public final int clickType;
    public final FaDetails faDetails;

    public AutoUpdateOnClickListener(AlwaysUsePopDialog dialog, String faId, int clickType, FaDetails faDetails) {
        this.dialog = dialog;
        this.faId = faId;
        this.clickType = clickType;
        this.faDetails = faDetails;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        AlwaysUsePopDialog alwaysUsePopDialog = this.dialog;
        String faId = this.faId;
        int clickType = this.clickType;
        FaDetails faDetails = this.faDetails;
        FaLog.debug("AlwaysUsePopDialog", "showHaveOpenDialog ok onClick");
        // Closes the clicked DialogInterface parameter, not the captured AlwaysUsePopDialog, whose
        // name it shadows.
        dialog.dismiss();
        Settings.Secure.putInt(alwaysUsePopDialog.context.getContentResolver(), "service_auto_update", 1); // 选择打开自动更新

        // 上报允许自动更新
        alwaysUsePopDialog.reportUpdate(faId, "1");

        // Only clickType 0 leads to addToHome with the captured details; any other value, such as
        // 1 or 2, falls through to addCard.
        if (clickType == 0) {
            FaLog.debug("AlwaysUsePopDialog", "showHaveOpenDialog clickType is subscribe");
            alwaysUsePopDialog.addToHome(faDetails);
        } else {
            FaLog.debug("AlwaysUsePopDialog", "showHaveOpenDialog clickType is add to home");
            alwaysUsePopDialog.addCard();
        }
    }
}
