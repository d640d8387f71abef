/*
 * Recycler view that keeps horizontal drags away from its parent and replays a tiny touch gesture
 * when an over-scroll ends after the finger lifted. dispatchTouchEvent sums the absolute x and y
 * movement of each gesture and tells the parent whether it may intercept. It also sets
 * needRecover, which onScrollStateChanged sets again when scrolling goes idle. onOverScrollRunning
 * records the latest distance, and onOverScrollEnd reads both values to choose between the base
 * end handling and the replayed gesture.
 */
package com.huawei.abilitygallery.ui.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.abilitygallery.util.DeviceManagerUtil;
import com.huawei.abilitygallery.util.FaLog;
import com.huawei.uikit.phone.hwrecyclerview.widget.HwRecyclerView;

/**
 * 根据滑动方向设置是否拦截事件组件
 */
public class HorizontalOverScrollRecyclerView extends HwRecyclerView {
    private static final String TAG = "HorizontalOverScrollRecyclerView";
    /**
     * Sums of absolute per-event movement since the last ACTION_DOWN, compared on each move to
     * decide the drag direction.
     */
    public float totalDeltaY;
    public float totalDeltaX;
    public float lastY;
    public float lastX;
    /**
     * Last distance reported to onOverScrollRunning; onOverScrollEnd treats zero as nothing to
     * recover.
     */
    public float overScrolledDistance;
    /**
     * True after ACTION_UP or ACTION_CANCEL, or once scrolling goes idle; down, move and non-idle
     * scroll states clear it.
     */
    public boolean needRecover;

    public HorizontalOverScrollRecyclerView(@NonNull Context context) {
        super(context);
    }

    public HorizontalOverScrollRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public HorizontalOverScrollRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean onInterceptHoverEvent(MotionEvent event) {
        // In PC mode this view takes every hover event itself, so its children receive none.
        if (DeviceManagerUtil.isPcMode()) {
            return true;
        }
        return super.onInterceptHoverEvent(event);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getAction();
        FaLog.info(TAG, "dispatchTouchEvent action=" + action);
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // Claim the gesture from the start so the parent cannot take it before a direction
                // is known.
                getParent().requestDisallowInterceptTouchEvent(true);
                needRecover = false;
                totalDeltaX = 0;
                totalDeltaY = 0;
                lastX = ev.getX();
                lastY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float y = ev.getY();
                float x = ev.getX();
                totalDeltaY += Math.abs(y - lastY);
                totalDeltaX += Math.abs(x - lastX);
                lastY = y;
                lastX = x;
                // The parent may intercept only once vertical travel reaches horizontal travel.
                // For example, moves of (8,2) then (3,9) give X 11 and Y 11, so interception is
                // allowed again.
                getParent().requestDisallowInterceptTouchEvent(totalDeltaY < totalDeltaX);
                needRecover = false;
                break;
            case MotionEvent.ACTION_CANCEL:
                needRecover = true;
                break;
            case MotionEvent.ACTION_UP:
                needRecover = true;
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onOverScrollRunning(float overScrolledDistance) {
        super.onOverScrollRunning(overScrolledDistance);
        this.overScrolledDistance = overScrolledDistance;
    }

    @Override
    public void onOverScrollStart() {
        FaLog.info(TAG, "onOverScrollStart");
        super.onOverScrollStart();
    }

    @Override
    public void onOverScrollEnd() {
        FaLog.info(TAG, "onOverScrollEnd mOverScrolledDistance=" + overScrolledDistance);
        // With needRecover set, super.onOverScrollEnd is skipped in both branches. The flag is
        // cleared first, so this end replays at most once until something sets the flag again.
        if (needRecover) {
            needRecover = false;
            if (Math.abs(overScrolledDistance) == 0) {
                FaLog.info(TAG, "recoverOverScroll mOverScrolledDistance is 0");
            } else {
                FaLog.info(TAG, "recoverOverScroll");
                // Feed a down, a move one pixel to the right and an up through onTouchEvent, all
                // at time 0 and at the view's own position, so the base view handles a complete
                // minimal gesture.
                MotionEvent reCoverMotionDown = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN,
                        this.getX(), this.getY(), 0);
                if (null != reCoverMotionDown) {
                    this.onTouchEvent(reCoverMotionDown);
                }

                MotionEvent reCoverMotionMove = MotionEvent.obtain(0, 0,
                        MotionEvent.ACTION_MOVE, this.getX() + 1, this.getY(), 0);
                if (null != reCoverMotionMove) {
                    this.onTouchEvent(reCoverMotionMove);
                }
                MotionEvent reCoverMotionUp = MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP,
                        this.getX() + 1, this.getY(), 0);
                if (null != reCoverMotionUp) {
                    this.onTouchEvent(reCoverMotionUp);
                }
            }
        } else {
            super.onOverScrollEnd();
        }
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        // Any state change clears the flag and only SCROLL_STATE_IDLE sets it, so an over-scroll
        // that ends after a fling also replays.
        needRecover = false;
        if (state == SCROLL_STATE_IDLE) {
            FaLog.info(TAG, "onScrollStateChanged state=0");
            needRecover = true;
        }
    }
}
