/*
 * Stateless dialog button listener shared through INSTANCE. It only logs the click and does not
 * dismiss the dialog or change it in any other way.
 */
package app.popup;

import android.content.DialogInterface;

import com.huawei.abilitygallery.util.FaLog;

public final class NegativeButtonListener implements DialogInterface.OnClickListener {
    public static final NegativeButtonListener INSTANCE = new NegativeButtonListener();

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        FaLog.info("MessageOperationDialog", "negative button");
    }
}
