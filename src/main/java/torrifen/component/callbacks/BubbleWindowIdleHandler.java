/*
 * Defers showing the edit bubble until the message queue goes idle, then passes the stored anchor
 * and on-screen views to the bubble window.
 */
package torrifen.component.callbacks;

import android.os.MessageQueue;
import android.view.View;

import com.huawei.quickabilitycenter.component.EditBubblePopupWindow;

/**
 * Idle handler that shows the edit bubble window once the message queue is idle.
 */
public final class BubbleWindowIdleHandler implements MessageQueue.IdleHandler {
    public final EditBubblePopupWindow bubblePopupWindow;
    public final View anchorView;
    public final View viewInScreen;

    public BubbleWindowIdleHandler(EditBubblePopupWindow bubblePopupWindow, View anchorView, View viewInScreen) {
        this.bubblePopupWindow = bubblePopupWindow;
        this.anchorView = anchorView;
        this.viewInScreen = viewInScreen;
    }

    @Override
    public boolean queueIdle() {
        bubblePopupWindow.showBubble(anchorView, viewInScreen);
        // Returning false tells MessageQueue to drop this handler, so the bubble is shown once
        // rather than on every idle pass.
        return false;
    }
}
