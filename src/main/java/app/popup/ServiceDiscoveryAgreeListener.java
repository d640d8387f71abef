/*
 * Positive-button handler of the service discovery prompt: it dismisses the prompt, reports
 * agreement, sets the four service settings to 1, and then carries on with the action that raised
 * the prompt.
 */
package app.popup;

import android.content.DialogInterface;
import android.provider.Settings;

import com.huawei.abilitygallery.support.expose.entities.FaDetails;
import com.huawei.abilitygallery.ui.dialog.AlwaysUsePopDialog;
import com.huawei.abilitygallery.util.FaLog;

import java.util.Objects;

public final class ServiceDiscoveryAgreeListener implements DialogInterface.OnClickListener {
    private static final String TAG = "AlwaysUsePopDialog";

    public final AlwaysUsePopDialog dialog;

    public final String contentId;

    public final int clickType;

    public final FaDetails details;

    public ServiceDiscoveryAgreeListener(AlwaysUsePopDialog dialog, String contentId, int clickType,
        FaDetails details) {
        this.dialog = dialog;
        this.contentId = contentId;
        this.clickType = clickType;
        this.details = details;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        Objects.requireNonNull(dialog);
        dialogInterface.dismiss();
        // "1" marks agreement; the cancel listener reports "0" for the same content id.
        dialog.reportUpdate(contentId, "1");
        // The settings are written before the add resumes, so the resumed action sees them on.
        // Writing Settings.Secure needs a system-level permission, and a SecurityException here
        // would stop the add from running.
        Settings.Secure.putInt(dialog.context.getContentResolver(), "service_discovery",
            1);
        Settings.Secure.putInt(dialog.context.getContentResolver(), "service_auto_update",
            1);
        Settings.Secure.putInt(dialog.context.getContentResolver(), "service_open_use", 1);
        Settings.Secure.putInt(dialog.context.getContentResolver(),
            "agree_service_discovery_version", 1);
        FaLog.debug(TAG, "ServiceDiscoveryDialog agree, clickType is " + clickType);
        // Click type 0 resumes add-to-home with the stored details; any other value adds a card.
        if (clickType == 0) {
            dialog.addToHome(details);
        } else {
            dialog.addCard();
        }
    }
}
