/*
 * Result callback bound to one message and its list position. Whatever result arrives, it ignores
 * the payload and the code and removes that message from the activity's list.
 */
package app.listener;

import ability.form.callback.ResultCallback;

import com.huawei.abilitygallery.support.expose.entities.UserMessageData;
import com.huawei.abilitygallery.ui.MessageListActivity;
import com.huawei.abilitygallery.util.ViewUtils;

public final class MessageDataCallback implements ResultCallback {
    public final MessageListActivity activity;
    public final UserMessageData message;
    public final int position;

    public MessageDataCallback(MessageListActivity activity, UserMessageData message, int position) {
        this.activity = activity;
        this.message = message;
        this.position = position;
    }

    @Override
    public final void onResult(Object obj, int i) {
        MessageListActivity activity = this.activity;
        UserMessageData message = this.message;
        int position = this.position;
        // runOnUiThread is used so the removal touches views on the main thread, whichever thread
        // delivers the result.
        ViewUtils.runOnUiThread(() -> activity.removeMessageItem(message, position));
    }
}
