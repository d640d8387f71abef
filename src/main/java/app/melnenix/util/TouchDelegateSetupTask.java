/*
 * Context-carrying variant of TouchDelegateSetupSimpleTask. It enables target and gives it click
 * and long-click listeners, then lets clickView's MenuTouchDelegate cover target's hit rectangle.
 */
package app.melnenix.util;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import app.log.SearchLog;
import app.search.service.ui.MenuTouchDelegate;

public final class TouchDelegateSetupTask implements Runnable {
    public final TouchDelegateHelper helper;
    public final View target;
    public final View delegateView;
    public final View clickView;
    public final Context context;

    public TouchDelegateSetupTask(TouchDelegateHelper helper, View target, View delegateView, View clickView,
            Context context) {
        this.helper = helper;
        this.target = target;
        this.delegateView = delegateView;
        this.clickView = clickView;
        this.context = context;
    }

    @Override // java.lang.Runnable
    public final void run() {
        SearchLog.info("TouchDelegateHelper", "addTouchDelegate enter");
        Rect rect = new Rect();
        // Bounds are in the parent's coordinates and are read once, so later layout changes are
        // not reflected.
        target.getHitRect(rect);
        target.setEnabled(true);
        // delegateView and clickView become the listener's views, and context is passed through to
        // handleItemClick.
        target.setOnClickListener(new TouchDelegateClickListener(helper, delegateView, clickView, context));
        target.setHapticFeedbackEnabled(false);
        // The long click is re-fired on clickView, and only when no popup is showing.
        target.setOnLongClickListener(new TouchDelegateLongClick(clickView));
        clickView.setTouchDelegate(new MenuTouchDelegate(rect, target));
    }
}
