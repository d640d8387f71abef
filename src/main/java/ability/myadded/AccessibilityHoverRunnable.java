package ability.myadded;

import com.huawei.abilitygallery.ui.dialog.FaPopDialog;
import com.huawei.abilitygallery.util.TalkBackUtil;

public final class AccessibilityHoverRunnable implements Runnable {
    public final DragCallBackHelper host;

    public AccessibilityHoverRunnable(DragCallBackHelper dragCallBackHelper) {
        this.host = dragCallBackHelper;
    }

    @Override
    public final void run() {
        FaPopDialog popDialog = host.popDialog;
        // Runs only when the current dialog has a non-null first item, which then receives the
        // accessibility hover event.
        if (popDialog.popItemViews.size() > 0 && popDialog.popItemViews.get(0) != null) {
            TalkBackUtil.handleAccessibilityHoverEvent(popDialog.context, popDialog.popItemViews.get(0));
        }
    }
}
