/*
 * Click handler for the message center entry: it opens the message list when the user is logged in
 * and the user center page otherwise. It then dismisses the controller's popup and queues a
 * MessageBubbleCloseEventTask on the priority pool. The controller supplies the context, the popup
 * and the task's input.
 */
package app.presenter;

import android.content.Intent;
import android.view.View;

import com.huawei.abilitygallery.ui.MessageListActivity;
import com.huawei.abilitygallery.ui.UserCenterActivity;
import com.huawei.abilitygallery.util.ActivityCollector;
import com.huawei.abilitygallery.util.PriorityThreadPoolUtil;
import com.huawei.abilitygallery.util.UserCenterManager;

/**
 * 消息点击子类
 */
public final class MessageCenterClickListener implements View.OnClickListener {

    @Override
    public final void onClick(View it) {
        NewMessageController presenter = this.presenter;
        UserCenterManager userCenterManager = new UserCenterManager();
        // Login state is read at click time through a new UserCenterManager, so logging in between
        // clicks changes the target page.
        if (userCenterManager.getUserLoginStatus()) {
            Intent messageListIntent = new Intent(presenter.context, MessageListActivity.class);
            ActivityCollector.startActivity(presenter.context, messageListIntent);
        } else {
            Intent loginIntent = new Intent(presenter.context, UserCenterActivity.class);
            ActivityCollector.startActivity(presenter.context, loginIntent);
        }

        // The popup is dismissed on both paths, after the start request.
        presenter.popupWindow.dismiss();
        // The close-event work goes to the priority thread pool instead of running inside onClick.
        PriorityThreadPoolUtil.executor(new MessageBubbleCloseEventTask(presenter));
    }

    public MessageCenterClickListener(NewMessageController presenter) {
        this.presenter = presenter;
    }

    public final NewMessageController presenter;
}
