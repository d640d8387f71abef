/*
 * Loads every message history item from the history service and gives the caller a list converted
 * by UserMsgHistoryManager.convertHistoryList. When there is no service, or a RemoteException or
 * SecurityException occurs, the callback still runs once with code 0 and an empty list. Callers
 * therefore see a failure the same way as having no history.
 */
package app.presenter;

import android.os.RemoteException;

import ability.form.callback.ResultCallback;
import app.cache.service.BaseServiceManager;
import app.util.LogHelper;

import com.huawei.abilitygallery.util.CollectionUtil;
import com.huawei.abilitygallery.util.FaLog;
import com.huawei.abilitygallery.util.PriorityRunnable;
import com.huawei.ohos.melnenix.support.IUserMsgHistoryInfoShuttle;
import com.huawei.ohos.melnenix.support.UserMsgHistoryInfoShuttle;

import java.util.ArrayList;
import java.util.List;

/**
 * Query message task runnable.
 *
 */
public class QueryMsgHistoryTask extends PriorityRunnable {
    public final ResultCallback callback;
    public final UserMsgHistoryManager presenter;

    /**
     * Enter callback and task manager.
     *
     * @param presenter the manager holding the message history service
     * @param callback the callback for query message result
     */
    public QueryMsgHistoryTask(UserMsgHistoryManager presenter, ResultCallback callback) {
        this.presenter = presenter;
        this.callback = callback;
    }

    @Override
    public void run() {
        BaseServiceManager serviceManager = presenter.userHistoryProxy;
        FaLog.info("UserMsgHistoryInfoServiceManager", "query all message history list data");
        // The list starts empty so the failure paths reach the same empty-result handling as a
        // real empty answer.
        List<UserMsgHistoryInfoShuttle> shuttles = new ArrayList<>();
        IUserMsgHistoryInfoShuttle shuttle = (IUserMsgHistoryInfoShuttle) serviceManager.getService();
        if (shuttle == null) {
            FaLog.info("UserMsgHistoryInfoServiceManager", "querySubMsgHistoryInfoItem binder is null");
        } else {
            try {
                shuttles = shuttle.querySubMsgHistoryInfoItem();
            } catch (RemoteException e) {
                FaLog.error("UserMsgHistoryInfoServiceManager", "query all subMsg history item remote exception: ");
            } catch (SecurityException e) {
                FaLog.error("UserMsgHistoryInfoServiceManager", "query all subMsg history security exception");
            }
        }
        // presentData is a raw List that convertHistoryList fills in place, and it stays empty
        // when the query returned nothing.
        List presentData = new ArrayList<>();
        if (!CollectionUtil.isEmpty(shuttles)) {
            LogHelper.logListSize(shuttles, LogHelper.newBuilder("getLocalMessageList shuttleList size is "), "MessagePresenter");
            // Conversion writes into presentData instead of returning a new list, so the callback
            // receives that same instance.
            UserMsgHistoryManager.convertHistoryList(presenter, shuttles, presentData);
        }

        callback.onResult(presentData, 0);
    }
}
