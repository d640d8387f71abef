/*
 * Callback for a user message dialog. It receives the user's subscription message data and turns
 * off the switch of the first entry whose template id matches the dialog's data. It then saves the
 * whole updated set through an UpdateSubMsgTask on the priority thread pool.
 */
package app.popup;

import android.text.TextUtils;

import ability.form.callback.ResultCallback;
import app.presenter.UpdateSubMsgTask;
import app.presenter.UserMsgHistoryManager;

import com.huawei.abilitygallery.support.expose.entities.FaSubMsgDetail;
import com.huawei.abilitygallery.support.expose.entities.UserSubMsgFaData;
import com.huawei.abilitygallery.util.CollectionUtil;
import com.huawei.abilitygallery.util.FaLog;
import com.huawei.abilitygallery.util.PriorityThreadPoolUtil;

import java.util.ArrayList;

public final class SubMsgOperationCallback implements ResultCallback {
    private static final String TAG = "MessageOperationDialog";

    public final UserMessageDialog host;

    public SubMsgOperationCallback(UserMessageDialog host) {
        this.host = host;
    }

    @Override
    public final void onResult(Object data, int resultCode) {
        // The result code is ignored; a null or empty result is only logged and ends the call.
        UserSubMsgFaData subData = (UserSubMsgFaData) data;
        if (subData == null) {
            FaLog.error(TAG, "data is null");
            return;
        }
        ArrayList<FaSubMsgDetail> list = subData.getData();
        if (CollectionUtil.isEmpty(list)) {
            FaLog.error(TAG, "details is empty");
            return;
        }
        for (FaSubMsgDetail detail : list) {
            // Only the first match is changed and saved; the return ends the loop, so later
            // entries with the same template id keep their status. When nothing matches, nothing
            // is saved.
            if (TextUtils.equals(host.data.getTemplateId(), detail.getSubTemplateId())) {
                detail.setSwitchStatus(0);
                UserMsgHistoryManager manager = UserMsgHistoryManager.getInstance();
                // The task receives the whole subData, not just the changed entry.
                PriorityThreadPoolUtil.executor(
                    new UpdateSubMsgTask(manager, subData, FaSubMsgUpdateCallback.INSTANCE));
                return;
            }
        }
    }
}
