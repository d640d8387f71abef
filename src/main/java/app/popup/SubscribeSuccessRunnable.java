/*
 * Confirms a successful subscription. It shows a short success toast in the dialog's theme context
 * and, when details are present, posts a card operation event with type 4 on the default EventBus
 * for its subscribers.
 */
package app.popup;

import ability.resource.StringResources;

import com.huawei.abilitygallery.support.expose.entities.FaDetails;
import com.huawei.abilitygallery.support.expose.entities.event.FaCardOperationEvent;
import com.huawei.abilitygallery.ui.dialog.AlwaysUsePopDialog;
import com.huawei.abilitygallery.util.FaLog;
import com.huawei.abilitygallery.util.ToastUtil;

import org.greenrobot.eventbus.EventBus;

public final class SubscribeSuccessRunnable implements Runnable {
    private static final String TAG = "AlwaysUsePopDialog";

    public final AlwaysUsePopDialog dialog;

    public final FaDetails details;

    public SubscribeSuccessRunnable(AlwaysUsePopDialog dialog, FaDetails details) {
        this.dialog = dialog;
        this.details = details;
    }

    @Override
    public final void run() {
        ToastUtil.toastShortMsg(dialog.themeContext,
            StringResources.add_successfully);
        // With null details no event is posted, and only the toast appears.
        if (details != null) {
            FaLog.info(TAG, "send fa subscribe event");
            FaCardOperationEvent event = new FaCardOperationEvent(4, details);
            EventBus.getDefault().post(event);
        }
    }
}
