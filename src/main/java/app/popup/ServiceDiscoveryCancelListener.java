/*
 * Negative-button handler of the service discovery prompt: it dismisses the prompt and reports the
 * refusal without touching the service settings, then still completes the action that raised the
 * prompt.
 */
package app.popup;

import android.content.DialogInterface;

import com.huawei.abilitygallery.support.expose.entities.FaDetails;
import com.huawei.abilitygallery.ui.dialog.AlwaysUsePopDialog;
import com.huawei.abilitygallery.util.FaLog;

import java.util.Objects;

public final class ServiceDiscoveryCancelListener implements DialogInterface.OnClickListener {
    private static final String TAG = "AlwaysUsePopDialog";

    public final AlwaysUsePopDialog dialog;

    public final int clickType;

    public final String contentId;

    public final FaDetails details;

    public ServiceDiscoveryCancelListener(AlwaysUsePopDialog dialog, int clickType, String contentId,
        FaDetails details) {
        this.dialog = dialog;
        this.clickType = clickType;
        this.contentId = contentId;
        this.details = details;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        Objects.requireNonNull(dialog);
        dialogInterface.dismiss();
        FaLog.debug(TAG, "ServiceDiscoveryDialog cancel, clickType is " + clickType);
        // "0" marks refusal for this content id.
        dialog.reportUpdate(contentId, "0");
        // As on agree, click type 0 adds to home with the stored details and any other value adds
        // a card, so declining never cancels the add.
        if (clickType == 0) {
            dialog.addToHome(details);
        } else {
            dialog.addCard();
        }
    }
}
