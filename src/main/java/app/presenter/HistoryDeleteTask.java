/*
 * Deletes one user message history record through the history service binder on the priority pool
 * and reports whether it worked. The message is converted to a shuttle and wrapped in a one-item
 * list, the binder comes from the presenter's userHistoryProxy, and the callback gets true only
 * when the service returns 200.
 */
package app.presenter;

import android.os.RemoteException;

import ability.form.common.MessageDataConvertUtil;
import ability.form.callback.ResultCallback;
import app.cache.service.BaseServiceManager;

import com.huawei.abilitygallery.support.expose.entities.UserMessageData;
import com.huawei.abilitygallery.util.FaLog;
import com.huawei.abilitygallery.util.PriorityRunnable;
import com.huawei.ohos.melnenix.support.IUserMsgHistoryInfoShuttle;
import com.huawei.ohos.melnenix.support.UserMsgHistoryInfoShuttle;

import java.util.ArrayList;

public class HistoryDeleteTask extends PriorityRunnable {

    public final UserMsgHistoryManager presenter;
    public final ResultCallback callback;
    public final UserMessageData message;

    public HistoryDeleteTask(UserMsgHistoryManager presenter, UserMessageData message, ResultCallback callback) {
        this.presenter = presenter;
        this.message = message;
        this.callback = callback;
    }

    @Override
    public void run() {
        ArrayList<UserMsgHistoryInfoShuttle> userMsgHistoryList = new ArrayList<>();
        userMsgHistoryList.add(MessageDataConvertUtil.toUserMsgHistoryShuttle(message));
        BaseServiceManager userHistoryProxy = presenter.userHistoryProxy;
        FaLog.info("UserMsgHistoryInfoServiceManager", "delete single userHistory");
        IUserMsgHistoryInfoShuttle shuttle = (IUserMsgHistoryInfoShuttle) userHistoryProxy.getService();
        int deleteResult;
        // A missing binder, a RemoteException and a SecurityException all map to 0, so each of
        // these failures reaches the callback as false rather than as an exception.
        if (shuttle == null) {
            FaLog.info("UserMsgHistoryInfoServiceManager", "deleteSingleUserMsgHistoryItem binder is null");
            deleteResult = 0;
        } else {
            try {
                deleteResult = shuttle.deleteSingleUserMsgHistoryItem(userMsgHistoryList);
            } catch (RemoteException e) {
                FaLog.error("UserMsgHistoryInfoServiceManager", "delete single subMsg history item remote exception");
                deleteResult = 0;
            } catch (SecurityException e) {
                FaLog.error("UserMsgHistoryInfoServiceManager", "delete single subMsg history security exception");
                deleteResult = 0;
            }
        }
        // The result code passed is always 0; success or failure is carried only by the boolean.
        callback.onResult(deleteResult == 200, 0);
    }
}
