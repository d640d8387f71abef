/*
 * Click handler for a single new-message tip. A logged-in user goes to the message list with the
 * clicked UserMessageData attached, and anyone else goes to the user center page. After that the
 * tip view is hidden, the preference that shows the tip is turned off, and a UserMessageReportTask
 * for this message is queued on the priority pool.
 */
package app.presenter;

import android.content.Intent;
import android.view.View;

import com.huawei.abilitygallery.support.expose.entities.UserMessageData;
import com.huawei.abilitygallery.ui.MessageListActivity;
import com.huawei.abilitygallery.ui.UserCenterActivity;
import com.huawei.abilitygallery.util.ActivityCollector;
import com.huawei.abilitygallery.util.PriorityThreadPoolUtil;
import com.huawei.abilitygallery.util.SharedPrefsUtil;
import com.huawei.abilitygallery.util.UserCenterManager;

/**
 * 消息点击
 */
public final class MessageClickListener implements View.OnClickListener {

    @Override
    public final void onClick(View it) {
        NewMessageController presenter = this.presenter;
        final UserMessageData messageData = this.messageData;
        UserCenterManager userCenterManager = new UserCenterManager();
        if (userCenterManager.getUserLoginStatus()) {
            Intent messageListIntent = new Intent(presenter.context, MessageListActivity.class);
            // Passed under "message_object_key", so UserMessageData has to be a type an Intent
            // extra can hold, Parcelable or Serializable.
            messageListIntent.putExtra("message_object_key", messageData);
            ActivityCollector.startActivity(presenter.context, messageListIntent);
        } else {
            Intent loginIntent = new Intent(presenter.context, UserCenterActivity.class);
            ActivityCollector.startActivity(presenter.context, loginIntent);
        }

        // The tip is hidden whichever page opened.
        presenter.newMsgParent.setVisibility(View.GONE);
        // Stored in shared preferences under "show_main_view_msg_tips_key", so the hidden state
        // outlasts this click.
        SharedPrefsUtil.storePreferenceBoolean(presenter.context, "show_main_view_msg_tips_key", false);
        // The numeric event id is passed unchanged to the report task together with the clicked
        // message.
        PriorityThreadPoolUtil.executor(new UserMessageReportTask(presenter, messageData, 991680083));
    }

    public MessageClickListener(NewMessageController presenter, UserMessageData messageData) {
        this.presenter = presenter;
        this.messageData = messageData;
    }

    public final NewMessageController presenter;
    public final UserMessageData messageData;
}
