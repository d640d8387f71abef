/*
 * Consumes generic motion events whose action button is the secondary mouse button, and lets all
 * others pass through. The shared INSTANCE holds no state.
 */
package app.gallery.ui.callbacks;

import android.view.MotionEvent;
import android.view.View;

/**
 * 鼠标右键事件过滤
 */
public final class SecondaryButtonMotionFilter implements View.OnGenericMotionListener {
    public static final SecondaryButtonMotionFilter INSTANCE = new SecondaryButtonMotionFilter();

    @Override // android.view.View.OnGenericMotionListener
    public final boolean onGenericMotion(View view, MotionEvent motionEvent) {
        return (motionEvent.getActionButton() == MotionEvent.BUTTON_SECONDARY);
    }
}
