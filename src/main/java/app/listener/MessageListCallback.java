/*
 * Receives the result of clearing messages and forwards it, cast to Boolean, to
 * MessageListActivity.onMessagesCleared on the UI thread; the result code is ignored.
 */
package app.listener;

import ability.form.callback.ResultCallback;

import com.huawei.abilitygallery.ui.MessageListActivity;
import com.huawei.abilitygallery.util.ViewUtils;

import java.util.Objects;

public final class MessageListCallback implements ResultCallback {
    public final MessageListActivity messageListActivity;

    public MessageListCallback(MessageListActivity messageListActivity) {
        this.messageListActivity = messageListActivity;
    }

    @Override // ability.form.callback.ResultCallback
    public final void onResult(Object data, int resultCode) {
        MessageListActivity activity = this.messageListActivity;
        Boolean isCleared = (Boolean) data;
        // A null activity fails here on the calling thread, before anything is posted to the UI
        // thread.
        Objects.requireNonNull(activity);
        ViewUtils.runOnUiThread(() -> activity.onMessagesCleared(isCleared));
    }
}
