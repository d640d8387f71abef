/*
 * A PriorityRunnable that reads the subscription items from the IFaSubscribeInfoShuttle service
 * behind UserMsgHistoryManager's subscribeProxy. It converts them with
 * UserMsgHistoryManager.convertSubscribeList into a new list and hands that list to the callback
 * with code 0.
 */
package app.presenter;

import android.os.RemoteException;

import app.util.LogHelper;

import ability.form.callback.ResultCallback;

import app.cache.service.BaseServiceManager;

import com.huawei.abilitygallery.util.CollectionUtil;
import com.huawei.abilitygallery.util.FaLog;
import com.huawei.abilitygallery.util.PriorityRunnable;
import com.huawei.ohos.melnenix.support.FaSubscribeInfoShuttle;
import com.huawei.ohos.melnenix.support.IFaSubscribeInfoShuttle;

import java.util.ArrayList;
import java.util.List;

public class SubscribeQueryTask extends PriorityRunnable {
    public final UserMsgHistoryManager presenter;

    public final ResultCallback callback;

    public SubscribeQueryTask(UserMsgHistoryManager presenter, ResultCallback callback) {
        this.presenter = presenter;
        this.callback = callback;
    }

    @Override
    public void run() {
        // The result list is created up front, so the callback always gets a non-null list with
        // code 0. This holds for a missing binder or a failed remote call too, where the list may
        // be empty.
        ArrayList userSubMsgList = new ArrayList<>();
        BaseServiceManager serviceManager = presenter.subscribeProxy;
        FaLog.info("FaSubscribeInfoServiceManager", "query fa subscribe item");
        // Starts as an empty list, so the check below sees an empty list when the query is skipped
        // or throws.
        List<FaSubscribeInfoShuttle> shuttleList = new ArrayList<>();
        IFaSubscribeInfoShuttle shuttle = (IFaSubscribeInfoShuttle) serviceManager.getService();
        if (shuttle == null) {
            FaLog.error("FaSubscribeInfoServiceManager", "querySubscribeInfoItem: binder is null");
        } else {
            try {
                shuttleList = shuttle.querySubscribeInfoItem();
            } catch (RemoteException e) {
                FaLog.error("FaSubscribeInfoServiceManager", "query subMsg subscribe item remote exception");
            } catch (SecurityException e) {
                FaLog.error("FaSubscribeInfoServiceManager", "query subMsg subscribe item security exception");
            }
        }
        if (!CollectionUtil.isEmpty(shuttleList)) {
            LogHelper.logSize(shuttleList, LogHelper.newBuilder("getLocalUserSubMsgFaList shuttleList size is "),
                    "MessagePresenter");
            UserMsgHistoryManager.convertSubscribeList(presenter, shuttleList, userSubMsgList);
        }
        callback.onResult(userSubMsgList, 0);
    }
}
