/*
 * Hands the List result to the activity's onMessagesLoaded, posted to the UI thread so views can
 * be updated; the integer code is not used.
 */
package app.listener;

import ability.form.callback.ResultCallback;

import com.huawei.abilitygallery.ui.MessageListActivity;
import com.huawei.abilitygallery.util.ViewUtils;

import java.util.List;

public final class MessageListUpdateCallback implements ResultCallback {
    public final MessageListActivity activity;

    public MessageListUpdateCallback(MessageListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onResult(Object obj, int i) {
        MessageListActivity activity = this.activity;
        // A null payload passes the cast and is delivered as null.
        List list = (List) obj;
        ViewUtils.runOnUiThread(() -> activity.onMessagesLoaded(list));
    }
}
