/*
 * Handles a click on a UserMessageDialog. It closes the dialog, queues a UserMessageReportTask
 * with the message data, and opens MessageManagerActivity for the same service. The activity gets
 * a UserSubMsgFaData under message_object_key, built from the message's ability, module, service
 * and package names, plus a source extra.
 */
package app.popup;

import android.content.Intent;
import android.view.View;

import com.huawei.abilitygallery.support.expose.entities.UserMessageData;
import com.huawei.abilitygallery.support.expose.entities.UserSubMsgFaData;
import com.huawei.abilitygallery.ui.MessageManagerActivity;
import com.huawei.abilitygallery.util.ActivityCollector;
import com.huawei.abilitygallery.util.FaLog;
import com.huawei.abilitygallery.util.PriorityThreadPoolUtil;

public final class OpenMessageManagerClickListener implements View.OnClickListener {
    public final UserMessageDialog dialog;

    public OpenMessageManagerClickListener(UserMessageDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        UserMessageDialog userMessageDialog = this.dialog;
        // The dialog is dismissed before the null check, so it closes even when there is no data,
        // and then nothing else happens.
        userMessageDialog.dialog.dismiss();
        UserMessageData userMessageData = userMessageDialog.data;
        if (userMessageData == null) {
            FaLog.error("MessageOperationDialog", "userMessageData is null");
            return;
        } else {
            PriorityThreadPoolUtil.executor(new UserMessageReportTask(userMessageDialog, userMessageData));
        }
        Intent intent = new Intent(userMessageDialog.context, MessageManagerActivity.class);
        UserSubMsgFaData userSubMsgFaData = new UserSubMsgFaData();
        userSubMsgFaData.setAbilityName(userMessageDialog.data.getAbilityName());
        userSubMsgFaData.setModuleName(userMessageDialog.data.getModuleName());
        userSubMsgFaData.setServiceName(userMessageDialog.data.getServiceName());
        userSubMsgFaData.setPackageName(userMessageDialog.data.getPackageName());
        intent.putExtra("message_object_key", userSubMsgFaData);

        // source is put as the String "1", not an int, so the receiving activity has to read it as
        // a String extra.
        intent.putExtra("source", "1");
        ActivityCollector.startActivity(userMessageDialog.context, intent);
    }
}
