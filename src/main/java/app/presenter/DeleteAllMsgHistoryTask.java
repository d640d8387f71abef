/*
 * Asks the message history service, reached through the manager's proxy, to delete every stored
 * history item, and turns the outcome into a boolean for the callback. A missing service, a
 * RemoteException and a SecurityException each set ret to 0, so the callback gets false in all
 * three cases. The second callback argument is 0 whatever the outcome.
 */
package app.presenter;

import android.os.RemoteException;

import ability.form.callback.ResultCallback;
import app.cache.service.BaseServiceManager;

import com.huawei.abilitygallery.util.FaLog;
import com.huawei.abilitygallery.util.PriorityRunnable;
import com.huawei.ohos.melnenix.support.IUserMsgHistoryInfoShuttle;

/**
 * Delete message task runnable.
 *
 */
public class DeleteAllMsgHistoryTask extends PriorityRunnable {
    public final ResultCallback callback;
    public final UserMsgHistoryManager model;

    /**
     * Enter callback and task manager.
     *
     * @param presenter the manager holding the message history service
     * @param callback the callback for delete message result
     */
    public DeleteAllMsgHistoryTask(UserMsgHistoryManager presenter, ResultCallback callback) {
        this.model = presenter;
        this.callback = callback;
    }

    @Override
    public void run() {
        BaseServiceManager serviceManager = model.userHistoryProxy;
        FaLog.info("UserMsgHistoryInfoServiceManager", "delete All userHistory");
        IUserMsgHistoryInfoShuttle shuttle = (IUserMsgHistoryInfoShuttle) serviceManager.getService();
        int ret;
        if (shuttle == null) {
            FaLog.info("UserMsgHistoryInfoServiceManager", "deleteAllUserMsgHistoryItem binder is null");
            ret = 0;
        } else {
            try {
                ret = shuttle.deleteAllUserMsgHistoryItem();
            } catch (RemoteException e) {
                FaLog.error("UserMsgHistoryInfoServiceManager", "delete all subMsg history item remote exception");
                ret = 0;
            } catch (SecurityException e) {
                FaLog.error("UserMsgHistoryInfoServiceManager", "delete all subMsg history security exception");
                ret = 0;
            }
        }
        // Success depends only on ret being exactly 200; a service return of 1, for example, still
        // yields false.
        callback.onResult(ret == 200, 0);
    }
}
