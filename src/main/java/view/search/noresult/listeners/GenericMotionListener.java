/*
 * Turns a secondary mouse button release into a call to the wrapped long-click listener, so a
 * right click triggers the same handling as a long press.
 */
package view.search.noresult.listeners;

import android.view.MotionEvent;
import android.view.View;

import app.log.SearchLog;

public final class GenericMotionListener implements View.OnGenericMotionListener {
    public final View.OnLongClickListener listener;

    public GenericMotionListener(View.OnLongClickListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onGenericMotion(View view, MotionEvent motionEvent) {
        boolean result = false;
        // A right click is forwarded to the long-click listener on release.
        if (motionEvent.getActionButton() == MotionEvent.BUTTON_SECONDARY
                && motionEvent.getActionMasked() == MotionEvent.ACTION_BUTTON_RELEASE) {
            SearchLog.info("BaseAdapter", "holder.itemView right click");
            listener.onLongClick(view);
            // Returning true consumes the event. Every other motion event returns false and is
            // left for other handlers.
            result = true;
        }
        return result;
    }
}
