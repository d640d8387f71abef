/*
 * Handles the confirm button of a dialog about an abnormal card: it asks the presenter to remove
 * the card and posts an operation event only when removal succeeds.
 */
package ability.myadded;

import android.content.DialogInterface;

import app.presenter.AddedFaPresenter;

import com.huawei.abilitygallery.support.expose.entities.FaDetails;
import com.huawei.abilitygallery.support.expose.entities.event.FaCardOperationEvent;
import com.huawei.abilitygallery.util.FaLog;

import org.greenrobot.eventbus.EventBus;

public final class AbnormalDialogClickListener implements DialogInterface.OnClickListener {
    public final FaDetails faDetails;

    public AbnormalDialogClickListener(FaDetails faDetails) {
        this.faDetails = faDetails;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        FaDetails faDetails = this.faDetails;
        FaLog.debug("DragCallBackHelper", "showAbnormalDialog onClick");
        // If removal fails, no event is posted, but the dialog is still dismissed.
        if (AddedFaPresenter.getInstance().removeFa(faDetails)) {
            EventBus.getDefault().post(new FaCardOperationEvent(2, faDetails));
        }
        dialogInterface.dismiss();
    }
}
