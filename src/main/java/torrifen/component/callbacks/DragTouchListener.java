/*
 * Forwards every touch on the listened view to the drag helper without consuming it.
 */
package torrifen.component.callbacks;

import android.view.MotionEvent;
import android.view.View;

import com.huawei.quickabilitycenter.component.TorriFenDragHelper;

/**
 * Touch listener that forwards touch events to the drag helper.
 */
public final class DragTouchListener implements View.OnTouchListener {
    public final TorriFenDragHelper dragHelper;

    public DragTouchListener(TorriFenDragHelper dragHelper) {
        this.dragHelper = dragHelper;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        dragHelper.handleViewTouch(view, motionEvent);
        // Returning false leaves the event unconsumed, so the view's own click and long-click
        // handling still runs.
        return false;
    }
}
