/*
 * Receives subscription info over the IFaSubscribeInfoShuttleCallback binder and converts it into
 * UserSubMsgFaData for the wrapped callback through UserMsgHistoryManager.convertSubscribeList.
 * The callback never gets null data, only an empty or a converted list.
 */
package app.presenter;

import android.os.RemoteException;

import com.huawei.abilitygallery.support.expose.entities.UserSubMsgFaData;
import com.huawei.abilitygallery.util.CollectionUtil;
import com.huawei.abilitygallery.util.FaLog;
import com.huawei.ohos.melnenix.support.FaSubscribeInfoShuttle;
import com.huawei.ohos.melnenix.support.IFaSubscribeInfoShuttleCallback;

import java.util.ArrayList;
import java.util.List;

import ability.form.callback.ResultCallback;

public class SubMsgFaListCallback extends IFaSubscribeInfoShuttleCallback.Stub {
    private static final String TAG = "MessagePresenter";

    private static final int HTTP_CODE_SUCCESS = 0;

    public final UserMsgHistoryManager presenter;
    public final ResultCallback callback;

    public SubMsgFaListCallback(UserMsgHistoryManager presenter, ResultCallback callback) {
        this.presenter = presenter;
        this.callback = callback;
    }

    @Override
    public void onResultList(List<FaSubscribeInfoShuttle> shuttleList, int retCode) throws RemoteException {
        FaLog.info(TAG, "getCloudUserSubMsgFaList shuttleList" + shuttleList);
        // A null list is answered with an empty list and code 0, replacing the incoming retCode.
        // An empty but non-null list keeps retCode.
        if (shuttleList == null) {
            callback.onResult(new ArrayList<UserSubMsgFaData>(), HTTP_CODE_SUCCESS);
            return;
        }
        List<UserSubMsgFaData> dataList = new ArrayList<>();
        if (CollectionUtil.isEmpty(shuttleList)) {
            callback.onResult(dataList, retCode);
            return;
        }
        // dataList is handed to convertSubscribeList together with the shuttles and then passed on
        // with the incoming retCode.
        UserMsgHistoryManager.convertSubscribeList(presenter, shuttleList, dataList);
        callback.onResult(dataList, retCode);
    }

    @Override
    public void onResultIsSucceed(int retCode) throws RemoteException {
        // 暂不处理
    }
}
