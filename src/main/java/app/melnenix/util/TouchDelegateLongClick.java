/*
 * Long-click listener that re-fires a long click on the stored view, unless a PopUtils popup is
 * showing or no view is stored.
 */
package app.melnenix.util;

import android.view.View;

import app.log.SearchLog;
import b.d.l.b.j.x.popup.PopUtils;

public final class TouchDelegateLongClick implements View.OnLongClickListener {
    public final View view;

    public TouchDelegateLongClick(View view) {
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
        // True consumes the event. False leaves it unhandled, so Android may fall back to other
        // handling.
        return handled;
    }
}
