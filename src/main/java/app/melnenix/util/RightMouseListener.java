/*
 * Generic-motion listener that turns a secondary mouse-button event into a call on the supplied
 * RightMouseClickListener, consuming the event only when it forwards it.
 */
package app.melnenix.util;

import android.view.MotionEvent;
import android.view.View;

import app.activity.RightMouseClickListener;
import app.log.SearchLog;

/**
 * PC鼠标事件处理工具类。
 *
 */
public final class RightMouseListener implements View.OnGenericMotionListener {
    public final RightMouseClickListener callback;

    public RightMouseListener(RightMouseClickListener callback) {
        this.callback = callback;
    }

    @Override
    public final boolean onGenericMotion(View view, MotionEvent motionEvent) {
        RightMouseClickListener listener = this.callback;
        if (PcModeState.isMouseSecondaryClick(motionEvent)) {
            SearchLog.info("PcWindowUtils", "dealWithRightMouseInPc onGenericMotion is mouse secondary");
            // A click detected as a fast repeat is not forwarded, and the event is left unconsumed
            // by returning false.
            if (!PcModeUtil.isFastDoubleClick()) {
                listener.onRightMouseClick();
                return true;
            }
        }
        return false;
    }
}
