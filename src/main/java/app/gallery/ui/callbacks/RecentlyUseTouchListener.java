/*
 * Single shared touch listener that consumes touches while PopUtils reports a popup as shown, and
 * lets them through to the view otherwise.
 */
package app.gallery.ui.callbacks;

import android.view.MotionEvent;
import android.view.View;

import app.popup.PopUtils;

/**
 * item is touched
 */
public final class RecentlyUseTouchListener implements View.OnTouchListener {
    public static final RecentlyUseTouchListener INSTANCE = new RecentlyUseTouchListener();

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        return PopUtils.isShow();
    }
}
