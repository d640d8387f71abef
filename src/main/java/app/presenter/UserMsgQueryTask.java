package app.presenter;

import ability.form.common.MessageDataConvertUtil;
import ability.form.callback.ResultCallback;

import com.huawei.abilitygallery.support.expose.entities.UserMessageData;
import com.huawei.abilitygallery.util.PriorityRunnable;
import com.huawei.ohos.melnenix.support.UserMsgHistoryInfoShuttle;

/**
 * Converts one message to a history shuttle and updates its read flag through the history proxy, on
 * the pool thread.
 */
public class UserMsgQueryTask extends PriorityRunnable {
    public final UserMessageData data;

    public final ResultCallback callback;

    public final UserMsgHistoryManager presenter;

    public UserMsgQueryTask(UserMsgHistoryManager presenter, UserMessageData data, ResultCallback callback) {
        this.presenter = presenter;
        this.data = data;
        this.callback = callback;
    }

    @Override
    public void run() {
        UserMsgHistoryInfoShuttle shuttle = MessageDataConvertUtil.toUserMsgHistoryShuttle(data);
        // Always reports code 0; this task has no failure path.
        callback.onResult(presenter.userHistoryProxy.updateReadFlag(shuttle), 0);
    }
}
