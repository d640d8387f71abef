/*
 * Deferred setup for the main view, run when the message queue goes idle: it initialises the
 * second view and, if the sub-tab widget exists, the bubble anchored on the tab at index 1.
 */
package app.gallery.ui.callbacks;

import android.os.MessageQueue;

import com.huawei.abilitygallery.ui.view.AbilityCenterMainView;
import com.huawei.uikit.hwsubtab.widget.HwSubTabWidget;

public class MainViewIdleTask implements MessageQueue.IdleHandler {
    private final AbilityCenterMainView mainView;

    public MainViewIdleTask(AbilityCenterMainView mainView) {
        this.mainView = mainView;
    }

    @Override
    public boolean queueIdle() {
        mainView.initSecondView();
        HwSubTabWidget subTabWidget = mainView.mSubTabWidget;
        if (subTabWidget != null) {
            mainView.initBubble(subTabWidget.getSubTabViewAt(1));
        }
        // Returning false removes this idle handler after one run, so the setup happens once.
        return false;
    }
}
