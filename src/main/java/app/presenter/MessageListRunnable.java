/*
 * Pool task, at the priority given to it, that runs UserMsgHistoryManager.queryAllUserHistory with
 * the given manager and callback. A RemoteException is logged and answered with an empty list and
 * code 0, so that failure reaches the callback as an empty success.
 */
package app.presenter;

import android.os.RemoteException;

import com.huawei.abilitygallery.util.FaLog;
import com.huawei.abilitygallery.util.PriorityRunnable;

import java.util.ArrayList;

import ability.form.callback.ResultCallback;

public class MessageListRunnable extends PriorityRunnable {
    public final UserMsgHistoryManager messagePresenter;
    public final ResultCallback callback;

    public MessageListRunnable(UserMsgHistoryManager messagePresenter, int priority,
        ResultCallback pullCallback) {
        super(priority);
        this.messagePresenter = messagePresenter;
        this.callback = pullCallback;
    }

    @Override
    public void run() {
        try {
            UserMsgHistoryManager.queryAllUserHistory(this.messagePresenter, this.callback);
        } catch (RemoteException e) {
            FaLog.info("MessagePresenter", "get cloudMsgList error remote exception");
            callback.onResult(new ArrayList<>(), 0);
        }
    }
}
