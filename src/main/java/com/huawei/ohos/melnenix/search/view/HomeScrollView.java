/*
 * Scroll view that takes over a touch gesture once the finger has moved more than 60 pixels
 * vertically from where it went down. Until then, it still feeds every event it sees to its own
 * scrolling, so scrolling keeps up before the takeover.
 */
package com.huawei.ohos.melnenix.search.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * 上下滑动超过阈值时拦截触摸事件的ScrollView
 */
public class HomeScrollView extends ScrollView {
    /**
     * Y of the last down or up event, in this view's coordinates.
     */
    public float touchDownY = 0;

    public HomeScrollView(Context context) {
        super(context);
    }

    public HomeScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HomeScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 过滤slide事件
     *
     * @param ev 触摸事件对象
     * @return 是否过滤
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        int action = ev.getAction();
        boolean inter = false;

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                touchDownY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // 上下滑动超过阈值就拦截
                if (Math.abs(ev.getY() - touchDownY) > 60) {
                    inter = true;
                }
                break;
            case MotionEvent.ACTION_UP:
                touchDownY = ev.getY();
                break;
            default:
                break;
        }

        // ScrollView's own intercept logic is never consulted; the result is true only on a move
        // past the threshold.
        super.onTouchEvent(ev);
        return inter;
    }
}
