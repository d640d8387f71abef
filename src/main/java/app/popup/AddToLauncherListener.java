/*
 * Click handler that removes the dialog's card from the favorites presenter, posts an EventBus
 * event when the removal succeeds, closes the dialog and queues a report task.
 */
package app.popup;

import android.view.View;

import app.presenter.AddedFaPresenter;

import com.huawei.abilitygallery.support.expose.entities.event.FaCardOperationEvent;
import com.huawei.abilitygallery.ui.dialog.FaPopDialog;
import com.huawei.abilitygallery.util.FaLog;
import com.huawei.abilitygallery.util.PriorityThreadPoolUtil;

import org.greenrobot.eventbus.EventBus;

public final class AddToLauncherListener implements View.OnClickListener {

    public final FaPopDialog dialog;

    public AddToLauncherListener(FaPopDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        if (dialog.mFaDetails == null) {
            FaLog.info("FaPopDialog", "mFaDetails is null");
        } else {
            // removeFa returns whether the card was removed. The event with operation type 2 is
            // posted only on success, but the dialog is destroyed in either case.
            boolean result = AddedFaPresenter.getInstance().removeFa(dialog.mFaDetails);
            if (result) {
                FaCardOperationEvent obj = new FaCardOperationEvent(2,
                        dialog.mFaDetails);
                EventBus.getDefault().post(obj);
            }
            dialog.destroy();
        }
        // Queued on both branches, with the dialog's position as scene type and action id
        // 991680017.
        PriorityThreadPoolUtil.executor(new CardReportTask(dialog, dialog.mFaDetails, dialog.mPosition,
                991680017));
    }
}
