/*
 * Decides whether the drag helper's RecyclerView intercepts a touch. Lift and cancel events first
 * cancel the helper's touch animation, and then every event is passed to the helper's gesture
 * detector, whose answer normally decides interception. A secondary button press recorded by the
 * helper forces one interception, and the flag is then cleared.
 */
package ability.myadded;

import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.abilitygallery.util.FaLog;

/**
 * 拖动触摸拦截器
 */
public class DragTouchInterceptor implements RecyclerView.OnItemTouchListener {
    public final DragCallBackHelper dragHelper;

    public DragTouchInterceptor(DragCallBackHelper dragHelper) {
        this.dragHelper = dragHelper;
    }

    @Override
    public boolean onInterceptTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
                FaLog.info("DragCallBackHelper", "onInterceptTouchEvent ACTION_UP");
                // The animation is cancelled before the detector sees the event, so a release or
                // cancel stops it even if the detector then claims the event.
                DragCallBackHelper.cancelTouchAnimation(dragHelper, event);
                break;
            case MotionEvent.ACTION_CANCEL:
                FaLog.info("DragCallBackHelper", "onInterceptTouchEvent ACTION_CANCEL");
                DragCallBackHelper.cancelTouchAnimation(dragHelper, event);
                break;
            default:
                FaLog.info("DragCallBackHelper", "other onInterceptTouchEvent");
                break;
        }
        // The detector receives every action, not only up and cancel, so it sees the whole
        // gesture.
        boolean isInterceptTouchEvent = dragHelper.gestureDetector.onTouchEvent(event);
        // The flag is used up here: it makes this one event return true and is reset, so later
        // events fall back to the detector's answer.
        if (dragHelper.secondaryButtonDown) {
            dragHelper.secondaryButtonDown = false;
            return true;
        }
        return isInterceptTouchEvent;
    }

    @Override
    public void onTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent event) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }
}
