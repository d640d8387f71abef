/*
 * A binder callback stub that receives the user message history from the remote service. It
 * converts a non-empty shuttle list through UserMsgHistoryManager.convertHistoryList into a new
 * list and forwards that list with the service's retCode.
 */
package app.presenter;

import app.util.LogHelper;

import ability.form.callback.ResultCallback;

import com.huawei.abilitygallery.util.CollectionUtil;
import com.huawei.abilitygallery.util.FaLog;
import com.huawei.ohos.melnenix.support.IUserMsgHistoryInfoShuttleCallback;
import com.huawei.ohos.melnenix.support.UserMsgHistoryInfoShuttle;

import java.util.ArrayList;
import java.util.List;

public class UserMsgHistoryCallback extends IUserMsgHistoryInfoShuttleCallback.Stub {
    public final ResultCallback callback;

    public final UserMsgHistoryManager presenter;

    public UserMsgHistoryCallback(UserMsgHistoryManager presenter, ResultCallback callback) {
        this.presenter = presenter;
        this.callback = callback;
    }

    @Override
    public void onResult(List<UserMsgHistoryInfoShuttle> shuttleList, int retCode) {
        // The whole shuttle list is written into the info log by string concatenation.
        FaLog.info("MessagePresenter", "getUserHistoryResponse : List<UserMsgHistoryInfoShuttle" + shuttleList);
        // The callback always gets a non-null list, empty when shuttleList is null or empty, and
        // retCode passes through unchanged.
        ArrayList messageDataList = new ArrayList<>();
        if (!CollectionUtil.isEmpty(shuttleList)) {
            LogHelper.logSize(shuttleList, LogHelper.newBuilder("getCloudMessageList shuttleList size is "),
                    "MessagePresenter");
            UserMsgHistoryManager.convertHistoryList(presenter, shuttleList, messageDataList);
        }
        callback.onResult(messageDataList, retCode);
    }
}
