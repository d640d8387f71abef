/*
 * Runnable that routes touches in target's hit rectangle to target. It enables target, sets its
 * click and long-click listeners, then installs a MenuTouchDelegate on clickView with that
 * rectangle.
 */
package app.melnenix.util;

import android.graphics.Rect;
import android.view.View;

import app.log.SearchLog;
import app.search.service.ui.MenuTouchDelegate;

public final class TouchDelegateSetupSimpleTask implements Runnable {
    public final TouchDelegateHelper helper;
    public final View target;
    public final View delegateView;
    public final View clickView;

    public TouchDelegateSetupSimpleTask(TouchDelegateHelper helper, View target, View delegateView, View clickView) {
        this.helper = helper;
        this.target = target;
        this.delegateView = delegateView;
        this.clickView = clickView;
    }

    @Override
    public final void run() {
        SearchLog.info("TouchDelegateHelper", "addTouchDelegate enter");
        Rect rect = new Rect();
        // Reads target's current bounds in its parent's coordinates, so running this before layout
        // gives an empty rectangle.
        target.getHitRect(rect);
        target.setEnabled(true);
        // The listener stores delegateView and clickView as its views, not target.
        target.setOnClickListener(new TouchDelegateClickListenerSimple(helper, delegateView, clickView));
        target.setHapticFeedbackEnabled(false);
        // Long clicks on target are re-fired on clickView.
        target.setOnLongClickListener(new TouchDelegateLongClickAlt(clickView));
        clickView.setTouchDelegate(new MenuTouchDelegate(rect, target));
    }
}
