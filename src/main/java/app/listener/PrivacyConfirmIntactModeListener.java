/*
 * Dialog button handler that switches the privacy confirm activity into service center intact
 * mode.
 */
package app.listener;

import android.content.DialogInterface;

import com.huawei.abilitygallery.ui.PrivacyConfirmActivity;

/**
 * the callback of setting intact mode
 *
 */
public final class PrivacyConfirmIntactModeListener implements DialogInterface.OnClickListener {
    public final PrivacyConfirmActivity activity;

    public PrivacyConfirmIntactModeListener(PrivacyConfirmActivity activity) {
        this.activity = activity;
    }

    /**
     * The which argument is not checked, so whichever button this is attached to enters that mode.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.enterServiceCenterIntactMode();
    }
}
