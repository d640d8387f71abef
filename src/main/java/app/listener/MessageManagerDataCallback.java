/*
 * Result callback for the message data query that hands the returned UserSubMsgFaData to the
 * message manager activity on the UI thread.
 */
package app.listener;

import com.huawei.abilitygallery.support.expose.entities.UserSubMsgFaData;
import com.huawei.abilitygallery.ui.MessageManagerActivity;
import com.huawei.abilitygallery.util.ViewUtils;

import ability.form.callback.ResultCallback;

/**
 * the callback of query message data
 *
 */
public final class MessageManagerDataCallback implements ResultCallback {
    public final MessageManagerActivity activity;

    public MessageManagerDataCallback(MessageManagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(Object o, int i) {
        UserSubMsgFaData data = (UserSubMsgFaData) o;
        // The result code i is ignored, and the activity update is posted through
        // ViewUtils.runOnUiThread so view work runs on the UI thread.
        ViewUtils.runOnUiThread(() -> activity.setUserSubMsgFaData(data));
    }
}
