/*
 * Handles a click on a UserMessageDialog. It closes the dialog and queues a FaSubMsgQueryTask on
 * the priority thread pool for the message's service, identified by its ability, module, service
 * and package names. The query result goes to a SubMsgOperationCallback bound to the same dialog.
 */
package app.popup;

import android.view.View;

import app.presenter.FaSubMsgQueryTask;
import app.presenter.UserMsgHistoryManager;

import com.huawei.abilitygallery.support.expose.entities.UserSubMsgFaData;
import com.huawei.abilitygallery.util.PriorityThreadPoolUtil;

public final class SubscribeMessageClickListener implements View.OnClickListener {
    public final UserMessageDialog dialog;

    public SubscribeMessageClickListener(UserMessageDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        UserMessageDialog userMessageDialog = this.dialog;
        userMessageDialog.dialog.dismiss();
        UserSubMsgFaData faData = new UserSubMsgFaData();
        // The dialog's data must be non-null here, because its getters are called directly with no
        // check.
        faData.setAbilityName(userMessageDialog.data.getAbilityName());
        faData.setModuleName(userMessageDialog.data.getModuleName());
        faData.setServiceName(userMessageDialog.data.getServiceName());
        faData.setPackageName(userMessageDialog.data.getPackageName());
        PriorityThreadPoolUtil.executor(new FaSubMsgQueryTask(UserMsgHistoryManager.getInstance(), faData,
                new SubMsgOperationCallback(userMessageDialog)));
    }
}
