/*
 * Result callback for loading the subscribed list that passes the list and its result code to the
 * message settings activity on the UI thread.
 */
package app.listener;

import com.huawei.abilitygallery.ui.MessageSettingsActivity;
import com.huawei.abilitygallery.util.ViewUtils;

import ability.form.callback.ResultCallback;

import java.util.List;

/**
 * the callback of load subscribed ai futures list
 *
 */
public final class MessageSettingsDataCallback implements ResultCallback {
    public final MessageSettingsActivity activity;

    public MessageSettingsDataCallback(MessageSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(Object o, int i) {
        // The cast is unchecked, so elements are whatever the caller supplied, and a null result
        // passes through as null.
        List faDetailsList = (List) o;
        ViewUtils.runOnUiThread(() -> activity.onSubscribedListResult(i, faDetailsList));
    }
}
