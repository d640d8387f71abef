/*
 * Task that reads the message switch state for one subscription through the presenter's
 * subscribeProxy and reports it as UserSubMsgFaData. The proxy call returns its list directly, so
 * the result is known before run() calls back.
 */
package app.presenter;

import app.util.LogHelper;

import ability.form.common.MessageDataConvertUtil;

import com.huawei.abilitygallery.support.expose.entities.UserSubMsgFaData;
import com.huawei.abilitygallery.util.CollectionUtil;
import com.huawei.abilitygallery.util.FaLog;
import com.huawei.abilitygallery.util.PriorityRunnable;
import com.huawei.ohos.melnenix.support.FaSubscribeInfoShuttle;

import java.util.List;

import ability.form.callback.ResultCallback;

/**
 * 拉取最新订阅消息
 *
 */
public class FaSubMsgQueryTask extends PriorityRunnable {
    private static final String TAG = "MessagePresenter";

    private static final int HTTP_CODE_SUCCESS = 0;

    public final UserMsgHistoryManager presenter;

    public final UserSubMsgFaData data;

    public final ResultCallback callback;

    public FaSubMsgQueryTask(UserMsgHistoryManager presenter, UserSubMsgFaData data, ResultCallback callback) {
        this.presenter = presenter;
        this.data = data;
        this.callback = callback;
    }

    @Override
    public void run() {
        FaSubscribeInfoShuttle shuttle = MessageDataConvertUtil.toFaSubscribeShuttle(data);
        List<FaSubscribeInfoShuttle> list = presenter.subscribeProxy.getFaMessageSwitchState(shuttle);
        FaLog.info(TAG, "getFaSubMsgDataList list" + list);
        // Both paths report code 0. For a null or empty list, the null data value, not the code,
        // tells the caller that no state was found.
        if (CollectionUtil.isEmpty(list)) {
            callback.onResult(null, HTTP_CODE_SUCCESS);
            return;
        }
        FaLog.info(TAG, LogHelper.newBuilder("getFaSubMsgDataList list size").append(list.size()).toString());
        // Only the first shuttle is converted; any further entries are ignored.
        UserSubMsgFaData result = MessageDataConvertUtil.toUserSubMsgData(list.get(0));
        callback.onResult(result, HTTP_CODE_SUCCESS);
    }
}
