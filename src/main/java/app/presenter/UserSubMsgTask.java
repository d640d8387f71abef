/*
 * A PriorityRunnable that runs UserMsgHistoryManager.queryCloudAllSubMsgState with the presenter
 * and the caller's callback.
 */
package app.presenter;

import android.os.RemoteException;

import ability.form.callback.ResultCallback;

import com.huawei.abilitygallery.util.FaLog;
import com.huawei.abilitygallery.util.PriorityRunnable;

import java.util.ArrayList;

public class UserSubMsgTask extends PriorityRunnable {
    public final UserMsgHistoryManager presenter;

    public final ResultCallback callback;

    public UserSubMsgTask(UserMsgHistoryManager presenter, ResultCallback callback) {
        this.presenter = presenter;
        this.callback = callback;
    }

    @Override
    public void run() {
        try {
            UserMsgHistoryManager.queryCloudAllSubMsgState(presenter, callback);
        } catch (RemoteException e) {
            FaLog.info("MessagePresenter", "get cloud userSubMsgList error remote exception");
            callback.onResult(new ArrayList<>(), 0);
        }
    }
}
