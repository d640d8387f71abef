/*
 * Shows the controller's popup window as a drop-down anchored at its target view with no offset; a
 * null target view is only logged.
 */
package app.presenter;

import android.view.ViewGroup;

import com.huawei.abilitygallery.util.FaLog;

/**
 * 气泡提示任务
 */
public final class ShowPopViewRunnable implements Runnable {
    private final NewMessageController presenter;
    public ShowPopViewRunnable(NewMessageController newMessageController) {
        this.presenter = newMessageController;
    }

    @Override
    public final void run() {
        // targetView is read when the task runs, so the anchor is whatever the controller holds at
        // that moment.
        ViewGroup targetView = this.presenter.targetView;
        if (targetView == null) {
            FaLog.error("NewMessageController", "mPopViewParent is null");
            return;
        }
        this.presenter.popupWindow.showAsDropDown(targetView, 0, 0);
    }
}
