/*
 * Over-scroll layout that sums the absolute movement of each gesture and, on every move, passes to
 * setDisallowInterceptTouchEvent whether horizontal travel leads. dispatchTouchEvent and
 * onInterceptTouchEvent both reset the sums on ACTION_DOWN and update them on ACTION_MOVE through
 * isHorizontalScroll, which shares the last-position fields.
 */
package com.huawei.abilitygallery.ui.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.huawei.uikit.phone.hwoverscrolllayout.widget.HwOverScrollLayout;

/**
 * 根据滑动方向设置是否拦截事件组件
 */
public class NestHorizontalChildOverScrollLayout extends HwOverScrollLayout {
    public float totalDeltaY;
    public float totalDeltaX;
    public float lastY;
    public float lastX;

    public NestHorizontalChildOverScrollLayout(Context context) {
        super(context);
    }

    public NestHorizontalChildOverScrollLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NestHorizontalChildOverScrollLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                totalDeltaX = 0;
                totalDeltaY = 0;
                lastX = ev.getX();
                lastY = ev.getY();
                break;
            case MotionEvent.ACTION_UP:
                // Lifting or cancelling always passes false, so the next gesture starts without
                // the disallow setting.
                setDisallowInterceptTouchEvent(false);
                break;
            case MotionEvent.ACTION_CANCEL:
                setDisallowInterceptTouchEvent(false);
                break;
            case MotionEvent.ACTION_MOVE:
                setDisallowInterceptTouchEvent(isHorizontalScroll(ev));
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                totalDeltaX = 0;
                totalDeltaY = 0;
                lastX = ev.getX();
                lastY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // When this runs for a move that dispatchTouchEvent has already handled, lastX and
                // lastY already match the event. The added deltas are therefore zero and the
                // result is unchanged.
                setDisallowInterceptTouchEvent(isHorizontalScroll(ev));
                break;
            default:
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    /**
     * Adds this event's absolute offsets from the previous position, then moves the previous
     * position forward. For example, a down at (0,0) then a move to (10,3) gives X 10, Y 3 and
     * true; a further move to (12,15) gives X 12, Y 15 and false.
     */
    public final boolean isHorizontalScroll(MotionEvent ev) {
        float x = ev.getX();
        float y = ev.getY();
        totalDeltaX += Math.abs(x - lastX);
        totalDeltaY += Math.abs(y - lastY);
        lastX = x;
        lastY = y;
        return totalDeltaY < totalDeltaX;
    }
}
