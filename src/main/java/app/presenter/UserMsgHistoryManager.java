package app.presenter;

import android.os.RemoteException;

import ability.form.common.MessageDataConvertUtil;
import ability.form.callback.ResultCallback;
import app.cache.service.BaseServiceManager;
import app.cache.service.FaSubscribeInfoServiceManager;
import app.cache.service.UserMsgHistoryInfoServiceManager;

import com.huawei.abilitygallery.support.expose.entities.UserMessageData;
import com.huawei.abilitygallery.support.expose.entities.UserSubMsgFaData;
import com.huawei.abilitygallery.util.FaLog;
import com.huawei.abilitygallery.util.PriorityRunnable;
import com.huawei.abilitygallery.util.PriorityThreadPoolUtil;
import com.huawei.ohos.melnenix.support.FaSubscribeInfoShuttle;
import com.huawei.ohos.melnenix.support.IFaSubscribeInfoShuttle;
import com.huawei.ohos.melnenix.support.IUserMsgHistoryInfoShuttle;
import com.huawei.ohos.melnenix.support.UserMsgHistoryInfoShuttle;

import java.util.ArrayList;
import java.util.List;

/**
 * user message history and subscription query manager
 */
public class UserMsgHistoryManager {
    /**
     * instance for UserMsgHistoryManager
     */
    public static volatile UserMsgHistoryManager instance;

    /**
     * userHistoryProxy
     * object to request the system service(#{@link UserMsgHistoryInfoServiceManager}).
     */
    public UserMsgHistoryInfoServiceManager userHistoryProxy;

    /**
     * subscribeProxy object to request the system service(#{@link FaSubscribeInfoServiceManager})
     */
    public FaSubscribeInfoServiceManager subscribeProxy;

    /**
     * constructor
     */
    public UserMsgHistoryManager() {
        // The shared service manager is created at most once among callers that use this same
        // class lock. Every UserMsgHistoryManager then points at that one object.
        if (UserMsgHistoryInfoServiceManager.instance == null) {
            synchronized (UserMsgHistoryInfoServiceManager.class) {
                if (UserMsgHistoryInfoServiceManager.instance == null) {
                    UserMsgHistoryInfoServiceManager.instance = new UserMsgHistoryInfoServiceManager();
                }
            }
        }
        this.userHistoryProxy = UserMsgHistoryInfoServiceManager.instance;

        if (FaSubscribeInfoServiceManager.instance == null) {
            synchronized (FaSubscribeInfoServiceManager.class) {
                if (FaSubscribeInfoServiceManager.instance == null) {
                    FaSubscribeInfoServiceManager.instance = new FaSubscribeInfoServiceManager();
                }
            }
        }
        // Both proxies are set before the constructor returns, so the static queries can use them
        // directly.
        this.subscribeProxy = FaSubscribeInfoServiceManager.instance;
    }

    /**
     * convert User Msg History Info Shuttle Data
     *
     * @param manager manager
     * @param infoShuttles shuttles
     * @param resultList resultList
     */
    public static void convertHistoryList(UserMsgHistoryManager manager,
        List<UserMsgHistoryInfoShuttle> infoShuttles, List<UserMessageData> resultList) {
        // Results are appended in input order and the list is not cleared. A null shuttle becomes
        // an empty UserMessageData rather than being skipped, so one entry is added per input.
        // infoShuttles must be non-null.
        for (UserMsgHistoryInfoShuttle infoShuttle : infoShuttles) {
            UserMessageData messageData = MessageDataConvertUtil.toUserMessageData(infoShuttle);
            resultList.add(messageData);
        }
    }

    /**
     * get all user message history info
     *
     * @param manager manager
     * @param callback resultCallback
     * @throws RemoteException RemoteException
     */
    public static void queryAllUserHistory(UserMsgHistoryManager manager,
        ResultCallback<ArrayList<UserMessageData>> callback) throws RemoteException {
        BaseServiceManager serviceManager = manager.userHistoryProxy;
        UserMsgHistoryCallback historyCallback = new UserMsgHistoryCallback(manager, callback);
        FaLog.info("UserMsgHistoryInfoServiceManager", "getUserHistoryResponse all message history list data");
        // The lookup and cast sit outside the try, so failures there reach the caller through the
        // declared RemoteException.
        IUserMsgHistoryInfoShuttle infoShuttle = (IUserMsgHistoryInfoShuttle) serviceManager.getService();
        try {
            // A missing binder, a RemoteException and a SecurityException all end the same way:
            // null data with code 0. The caller is answered on every failure path.
            if (infoShuttle == null) {
                FaLog.info("UserMsgHistoryInfoServiceManager", "get userHistory response callback is null");
                historyCallback.onResult(null, 0);
            } else {
                infoShuttle.getUserHistoryResponse(historyCallback);
            }
        } catch (RemoteException e) {
            FaLog.error("UserMsgHistoryInfoServiceManager", "getUserHistoryResponse remote exception");
            historyCallback.onResult(null, 0);
        } catch (SecurityException e) {
            FaLog.error("UserMsgHistoryInfoServiceManager", "getUserHistoryResponse security exception");
            historyCallback.onResult(null, 0);
        }
    }

    /**
     * convert Subscribe Info Shuttle Data
     *
     * @param manager manager
     * @param subscribeInfoShuttles subscribeInfoShuttles
     * @param resultList resultList
     */
    public static void convertSubscribeList(UserMsgHistoryManager manager,
        List<FaSubscribeInfoShuttle> subscribeInfoShuttles, List<UserSubMsgFaData> resultList) {
        // Same rules as the history conversion: input order is kept, one entry per input, the list
        // is appended to, and the input must be non-null.
        for (FaSubscribeInfoShuttle infoShuttle : subscribeInfoShuttles) {
            UserSubMsgFaData subMsgFaData = MessageDataConvertUtil.toUserSubMsgData(infoShuttle);
            resultList.add(subMsgFaData);
        }
    }

    /**
     * query cloud for all sub msg card switch state.
     *
     * @param manager manager
     * @param historyCallback resultCallback
     * @throws RemoteException RemoteException
     */
    public static void queryCloudAllSubMsgState(UserMsgHistoryManager manager,
        ResultCallback<ArrayList<UserSubMsgFaData>> historyCallback) throws RemoteException {
        BaseServiceManager serviceManager = manager.subscribeProxy;
        SubMsgFaListCallback listCallback = new SubMsgFaListCallback(manager, historyCallback);
        FaLog.info("FaSubscribeInfoServiceManager", "async Cloud Query switch state");
        IFaSubscribeInfoShuttle infoShuttle = (IFaSubscribeInfoShuttle) serviceManager.getService();
        // A missing binder and both exceptions each answer the caller with null data and code 0.
        if (infoShuttle == null) {
            FaLog.error("FaSubscribeInfoServiceManager", "asyncCloudQuerySubscribeInfo: binder is null");
            listCallback.onResultList(null, 0);
        } else {
            try {
                infoShuttle.asyncCloudQuerySubscribeInfo(listCallback);
            } catch (RemoteException e) {
                FaLog.error("FaSubscribeInfoServiceManager", "set all subMsg detail switch state remote exception");
                listCallback.onResultList(null, 0);
            } catch (SecurityException e) {
                FaLog.error("FaSubscribeInfoServiceManager", "set all subMsg detail switch state security exception");
                listCallback.onResultList(null, 0);
            }
        }
    }

    /**
     * Pulls the message history on the pool thread (MessageListRunnable): binding the message service
     * waits for its connection, which comes on the main thread. The callback gets the messages, an
     * empty list when the message service cannot answer.
     *
     * @param callback receives the list of UserMessageData
     */
    public void queryMsgHistory(ResultCallback callback) {
        PriorityThreadPoolUtil.executor(new MessageListRunnable(this, PriorityRunnable.HIGH, callback));
    }

    /**
     * get instance
     *
     * @return UserMsgHistoryManager instance
     */
    public static UserMsgHistoryManager getInstance() {
        // The volatile field makes this double-checked lock publish a fully built instance to
        // other threads.
        if (UserMsgHistoryManager.instance == null) {
            synchronized (UserMsgHistoryManager.class) {
                if (UserMsgHistoryManager.instance == null) {
                    UserMsgHistoryManager.instance = new UserMsgHistoryManager();
                }
            }
        }
        return UserMsgHistoryManager.instance;
    }
}
