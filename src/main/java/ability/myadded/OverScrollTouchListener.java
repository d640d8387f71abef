/*
 * Touch listener that, when a gesture ends by lift or cancel, turns overscroll back on for the
 * helper's RecyclerView and clears the helper's animatingDown flag.
 */
package ability.myadded;

import android.view.MotionEvent;
import android.view.View;

import com.huawei.abilitygallery.util.FaLog;

/**
 * OverScroll触摸监听器
 */
public final class OverScrollTouchListener implements View.OnTouchListener {
    public final DragCallBackHelper dragHelper;

    public OverScrollTouchListener(DragCallBackHelper dragHelper) {
        this.dragHelper = dragHelper;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // A null view or event is logged and not consumed.
        if (view == null || event == null) {
            FaLog.error("DragCallBackHelper", "setOnTouchListener: onTouch: event or view event is null");
            return false;
        }

        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragHelper.recyclerView.enableOverScroll(true);
                dragHelper.animatingDown = false;
                break;
            default:
                // do nothing
                break;
        }
        // Always returns false, so the view's own touch handling still runs for every event.
        return false;
    }
}
