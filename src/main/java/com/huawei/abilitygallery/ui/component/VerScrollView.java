/*
 * A NestedScrollView that takes over a drag only when it runs mostly vertical, leaving horizontal
 * drags to its children, and that ignores hover events in PC mode. Each gesture starts at
 * ACTION_DOWN, which resets the tracking fields; later moves build on them.
 */
package com.huawei.abilitygallery.ui.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;

import com.huawei.abilitygallery.util.DeviceManagerUtil;
import com.huawei.abilitygallery.util.FaLog;

public class VerScrollView extends NestedScrollView {
    private static final String TAG = "VerScrollView";

    /**
     * How far, in pixels, a move must go on either axis from the last recorded point before it
     * counts toward the direction totals.
     */
    private static final float DISMISS_TOUCH_SLOP = 10.0f;

    public float lastTouchX;
    public float lastTouchY;

    // determine the slip direction
    public float accumulatedDeltaX;
    public float accumulatedDeltaY;

    public VerScrollView(@NonNull Context context) {
        super(context);
    }

    public VerScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onHoverEvent(MotionEvent event) {
        // In PC mode, hover is logged and reported as unhandled, skipping NestedScrollView's hover
        // handling.
        if (DeviceManagerUtil.isPcMode()) {
            FaLog.debug(TAG, "onHoverEvent");
            return false;
        } else {
            return super.onHoverEvent(event);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        int action = ev.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // Resetting here means each gesture's direction is judged only by its own
                // movement.
                accumulatedDeltaX = 0;
                accumulatedDeltaY = 0;
                lastTouchX = ev.getX();
                lastTouchY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float currentTouchX = ev.getX();
                float currentTouchY = ev.getY();
                // the sliding distance does not exceed one step, continue to determine the sliding direction
                if (Math.abs(currentTouchX - lastTouchX) <= DISMISS_TOUCH_SLOP &&
                        Math.abs(currentTouchY - lastTouchY) <= DISMISS_TOUCH_SLOP) {
                    // The last point is not updated here, so several small steps are measured
                    // against the same point until one passes the slop.
                    return false;
                }

                accumulatedDeltaX += Math.abs(currentTouchX - lastTouchX);
                accumulatedDeltaY += Math.abs(currentTouchY - lastTouchY);
                lastTouchX = currentTouchX;
                lastTouchY = currentTouchY;
                // determine if it is left-right sliding or up-down sliding
                return accumulatedDeltaY > accumulatedDeltaX;
            default:
                FaLog.info(TAG, "no deal MotionEvent");
                break;
        }
        // Move events never reach this call; down and other actions use the parent's own
        // interception.
        return super.onInterceptTouchEvent(ev);
    }
}
