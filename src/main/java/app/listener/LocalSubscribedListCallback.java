/*
 * Passes the local subscribed list from a ResultCallback to MessageSettingsActivity. The result
 * object must be a List; any other type throws ClassCastException on the calling thread before
 * anything is posted.
 */
package app.listener;

import ability.form.callback.ResultCallback;

import com.huawei.abilitygallery.ui.MessageSettingsActivity;
import com.huawei.abilitygallery.util.ViewUtils;

import java.util.List;

public final class LocalSubscribedListCallback implements ResultCallback {
    public final MessageSettingsActivity activity;

    public LocalSubscribedListCallback(MessageSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onResult(Object obj, int i) {
        MessageSettingsActivity activity = this.activity;
        List list = (List) obj;
        // Appending the subscribed list is posted to the UI thread, where views may be touched.
        // The int result code is not checked.
        ViewUtils.runOnUiThread(() -> activity.appendSubscribedList(list));
    }
}
