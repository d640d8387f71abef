/*
 * Touch listener that consumes touches while a popup is shown and lets them through otherwise.
 */
package app.listener;

import android.view.MotionEvent;
import android.view.View;

import app.popup.PopUtils;

/**
 * handle the touching
 *
 */
public final class RecentlyUseTouchListener implements View.OnTouchListener {
    public static final RecentlyUseTouchListener instance = new RecentlyUseTouchListener();

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // Returning true stops the view from handling the touch itself.
        return PopUtils.isShow();
    }
}
