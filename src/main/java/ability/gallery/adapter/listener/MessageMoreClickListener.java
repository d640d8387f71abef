/*
 * Click handler for a message's detail control: it holds the adapter and the message it was
 * created for, and passes that message to the adapter's activity to handle the detail event.
 */
package ability.gallery.adapter.listener;

import android.view.View;

import com.huawei.abilitygallery.support.expose.entities.UserMessageData;
import com.huawei.abilitygallery.ui.adapter.MessageListAdapter;

/**
 * 查看详情相关类
 *
 */
public final class MessageMoreClickListener implements View.OnClickListener {
    public final MessageListAdapter adapter;

    public final UserMessageData message;

    public MessageMoreClickListener(MessageListAdapter adapter, UserMessageData message) {
        this.adapter = adapter;
        this.message = message;
    }

    @Override
    public void onClick(View v) {
        // 查看详情回调
        MessageListAdapter adapter = this.adapter;
        UserMessageData message = this.message;
        // The message is the one captured at construction, not looked up by position, so a rebound
        // row needs a new listener.
        adapter.activity.handleMsgMoreEvent(message);
    }

}
