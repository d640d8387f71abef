/*
 * Positive-button handler for the form manager dialog. It dismisses the dialog, turns on the
 * service_auto_update secure setting, queues a FormUpdateReportTask with "1", and then resumes the
 * action the user started, chosen by the container's clickType.
 */
package app.gallery.ui.callbacks;

import android.content.DialogInterface;
import android.provider.Settings;

import com.huawei.abilitygallery.ui.view.FormManagerContainer;
import com.huawei.abilitygallery.util.FaLog;
import com.huawei.abilitygallery.util.PriorityThreadPoolUtil;

import java.util.Objects;

public final class FormManagerDialogOkListener implements DialogInterface.OnClickListener {
    private final FormManagerContainer formManagerContainer;

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        FormManagerContainer formManagerContainer = this.formManagerContainer;
        Objects.requireNonNull(formManagerContainer);
        FaLog.debug("FormManagerContainer", "dialog have open button ok onClick");
        dialog.dismiss();
        // Writing to Settings.Secure needs the WRITE_SECURE_SETTINGS permission; without it putInt
        // throws a SecurityException.
        Settings.Secure.putInt(formManagerContainer.context.getContentResolver(), "service_auto_update", 1);
        PriorityThreadPoolUtil.executor(new FormUpdateReportTask(formManagerContainer, "1"));
        // clickType 0 resumes subscribing; any other value resumes adding the form to the home
        // screen.
        if (formManagerContainer.clickType == 0) {
            FaLog.debug("FormManagerContainer", "dialog have open button clickType is subscribe");
            formManagerContainer.subscribeForm();
        } else {
            FaLog.debug("FormManagerContainer", "dialog have open button clickType is add to home");
            formManagerContainer.addFormToHome();
        }
    }

    public FormManagerDialogOkListener(FormManagerContainer formManagerContainer) {
        this.formManagerContainer = formManagerContainer;
    }
}
