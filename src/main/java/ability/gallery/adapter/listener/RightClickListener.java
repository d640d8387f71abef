/*
 * Treats a release of the secondary mouse button on a view as a long click by calling the wrapped
 * long-click listener.
 */
package ability.gallery.adapter.listener;

import android.view.MotionEvent;
import android.view.View;

import com.huawei.abilitygallery.util.FaLog;

public final class RightClickListener implements View.OnGenericMotionListener {

    public final View.OnLongClickListener longClickListener;

    public RightClickListener(View.OnLongClickListener longClickListener) {
        this.longClickListener = longClickListener;
    }

    @Override
    public boolean onGenericMotion(View view, MotionEvent event) {
        // Only the release of the secondary button matches, so one right click fires once and is
        // consumed; every other generic motion returns false.
        if (event.getActionButton() == MotionEvent.BUTTON_SECONDARY
                && event.getActionMasked() == MotionEvent.ACTION_BUTTON_RELEASE) {
            FaLog.info("BaseAdapter", "holder.itemView right click");
            this.longClickListener.onLongClick(view);
            return true;
        }
        return false;
    }
}
