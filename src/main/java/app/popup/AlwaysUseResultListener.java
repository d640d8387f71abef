/*
 * Maps the result code of a favorite operation to a dialog update or to a toast runnable posted on
 * the UI thread. Unknown codes are only logged.
 */
package app.popup;

import ability.form.callback.ResultCallback;

import com.huawei.abilitygallery.support.expose.entities.FaDetails;
import com.huawei.abilitygallery.ui.dialog.AlwaysUsePopDialog;
import com.huawei.abilitygallery.util.FaLog;
import com.huawei.abilitygallery.util.ViewUtils;

public final class AlwaysUseResultListener implements ResultCallback {

    public final AlwaysUsePopDialog dialog;

    public AlwaysUseResultListener(AlwaysUsePopDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onResult(Object details, int resultCode) {
        // The cast runs before any code is checked, so the payload must be a FaDetails or null
        // whatever resultCode is.
        FaDetails detail = (FaDetails) details;
        // Code 1 marks the card as favorite and -2 marks it as not favorite. Codes 50 and 16 post
        // their runnables to the UI thread.
        if (resultCode == 1) {
            dialog.notifyFavoriteChanged(true, detail);
        } else if (resultCode == -2) {
            dialog.notifyFavoriteChanged(false, detail);
        } else if (resultCode == 50) {
            ViewUtils.runOnUiThread(new ExceedMaxNumToastRunnable(dialog));
        } else if (resultCode == 16) {
            ViewUtils.runOnUiThread(new SubscribeExceedMaxRunnable(dialog));
        } else {
            FaLog.error("AlwaysUsePopDialog", "invalid parameters resultCode: " + resultCode);
        }
    }
}
