/*
 * Gives TalkBack hover focus to the first item of the helper's current pop dialog, if that item
 * exists.
 */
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
        // Reads the dialog when the runnable runs, not when it was made, so it needs
        // host.popDialog to be set by then.
        FaPopDialog popDialog = host.popDialog;
        if (popDialog.mPopItemViewArrayList.size() > 0 && popDialog.mPopItemViewArrayList.get(0) != null) {
            TalkBackUtil.handleAccessibilityHoverEvent(popDialog.mContext, popDialog.mPopItemViewArrayList.get(0));
        }
    }
}
