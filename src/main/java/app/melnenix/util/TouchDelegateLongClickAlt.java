/*
 * Same logic as TouchDelegateLongClick. It re-fires a long click on the stored view unless a popup
 * is showing or the view is null.
 */
package app.melnenix.util;

import android.view.View;

import app.log.SearchLog;
import b.d.l.b.j.x.popup.PopUtils;

public final class TouchDelegateLongClickAlt implements View.OnLongClickListener {
    public final View view;

    public TouchDelegateLongClickAlt(View view) {
        this.view = view;
    }

    @Override
    public final boolean onLongClick(View v) {
        SearchLog.info("TouchDelegateHelper", "addTouchDelegate OnLongClick event");
        boolean handled;
        if (!PopUtils.isShow() && view != null) {
            view.performLongClick();
            handled = true;
        } else {
            handled = false;
        }
        // True consumes the event. False leaves it unhandled.
        return handled;
    }
}
