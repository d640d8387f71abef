/*
 * Generic-motion handler that turns a right-button release over the blurred view into the same
 * action as a long press by calling the wrapped long-click listener.
 */
package app.popup;

import android.view.MotionEvent;
import android.view.View;

import com.huawei.abilitygallery.util.FaLog;

public final class BlurRightClickListener implements View.OnGenericMotionListener {

    public final View.OnLongClickListener longClickListener;

    public BlurRightClickListener(View.OnLongClickListener longClickListener) {
        this.longClickListener = longClickListener;
    }

    @Override
    public final boolean onGenericMotion(View view, MotionEvent motionEvent) {
        View.OnLongClickListener custom = this.longClickListener;
        // Only the release of this button triggers the action. The press falls through to the
        // final return and is not consumed.
        final int mouseDown = 2;
        // Right (secondary) mouse button constant = 2
        if (motionEvent.getActionButton() == mouseDown
                && motionEvent.getActionMasked() == MotionEvent.ACTION_BUTTON_RELEASE) {
            FaLog.info("CustomPopDialog", "blurView right click");
            // The delegate's return value is ignored, and the event is consumed either way.
            custom.onLongClick(view);
            return true;
        }
        // scroll events are consumed as well
        return motionEvent.getActionMasked() == MotionEvent.ACTION_SCROLL;
    }
}
