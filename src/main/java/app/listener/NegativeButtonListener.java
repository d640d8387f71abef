/*
 * Shared stateless handler for a dialog's negative button that only writes a log line and does
 * nothing else, not even dismiss the dialog.
 */
package app.listener;

import android.content.DialogInterface;

import com.huawei.abilitygallery.util.FaLog;

public final class NegativeButtonListener implements DialogInterface.OnClickListener {
    public static final NegativeButtonListener INSTANCE = new NegativeButtonListener();

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        FaLog.info("MessageSettingsActivity", "set negative button");
    }
}
