/*
 * Sends one changed subscription switch state to the cloud through the presenter's subscribeProxy
 * without waiting for the answer. Handling of the answer is given to a SubscribeInfoCallback
 * holding the same presenter and callback. Because of this, run() calls callback itself only when
 * the remote call throws.
 */
package app.presenter;

import android.os.RemoteException;

import ability.form.common.MessageDataConvertUtil;

import com.huawei.abilitygallery.support.expose.entities.UserSubMsgFaData;
import com.huawei.abilitygallery.util.FaLog;
import com.huawei.abilitygallery.util.PriorityRunnable;
import com.huawei.ohos.melnenix.support.FaSubscribeInfoShuttle;

import ability.form.callback.ResultCallback;

/**
 * 更新订阅消息数据
 *
 */
public class UpdateSubMsgTask extends PriorityRunnable {
    private static final String TAG = "MessagePresenter";

    public final UserMsgHistoryManager presenter;

    public final UserSubMsgFaData data;

    public final ResultCallback callback;

    public UpdateSubMsgTask(UserMsgHistoryManager presenter, UserSubMsgFaData data,
        ResultCallback callback) {
        this.presenter = presenter;
        this.data = data;
        this.callback = callback;
    }

    @Override
    public void run() {
        FaSubscribeInfoShuttle shuttle = MessageDataConvertUtil.toFaSubscribeShuttle(data);
        final SubscribeInfoCallback aidlCallback = new SubscribeInfoCallback(presenter, callback);
        try {
            presenter.subscribeProxy.updateCloudSwitchStateAsync(shuttle, aidlCallback);
        } catch (RemoteException exception) {
            FaLog.info(TAG, "update FaSubMsgDate error remote exception");
            // A RemoteException is reported as data 0 with code 0.
            callback.onResult(0, 0);
        }
    }
}
