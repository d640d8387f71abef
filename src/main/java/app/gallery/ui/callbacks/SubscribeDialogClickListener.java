/*
 * Handles the dialog button declining automatic service updates: it dismisses the dialog, writes 0
 * to the secure setting service_auto_update, queues a report of "0", then runs the form action
 * chosen by clickType.
 */
package app.gallery.ui.callbacks;

import android.content.DialogInterface;
import android.provider.Settings;

import com.huawei.abilitygallery.ui.view.FormManagerContainer;
import com.huawei.abilitygallery.util.FaLog;
import com.huawei.abilitygallery.util.PriorityThreadPoolUtil;

public final class SubscribeDialogClickListener implements DialogInterface.OnClickListener {
    public final FormManagerContainer formContainer;

    public SubscribeDialogClickListener(FormManagerContainer formManagerContainer) {
        formContainer = formManagerContainer;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int whichButton) {
        FaLog.debug("FormManagerContainer", "negativeButton no onClick");
        dialogInterface.dismiss();
        // turn off automatic service updates
        Settings.Secure.putInt(formContainer.context.getContentResolver(), "service_auto_update", 0);
        PriorityThreadPoolUtil.executor(new FormUpdateReportTask(formContainer, "0"));
        // clickType 0 goes on to subscribe the form; any other value adds the form to the home
        // screen.
        if (formContainer.clickType == 0) {
            FaLog.debug("FormManagerContainer", "showDialog clickType is subscribe");
            formContainer.subscribeForm();
        } else {
            FaLog.debug("FormManagerContainer", "showDialog clickType is add to home");
            formContainer.addFormToHome();
        }
    }
}
