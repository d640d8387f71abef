/*
 * Tracks whether a touch on a clickable bar lies inside the bar's on-screen rectangle and records
 * the result in touchState. The view redraws only when that state changes. The constructors enable
 * drawing for the layout and set a software layer before reading attributes. Touch handling always
 * ends in RelativeLayout's own onTouchEvent, so ordinary click behaviour is kept.
 */
package com.huawei.abilitygallery.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import ability.resource.StyleableRes;

import com.huawei.abilitygallery.util.FaLog;

public class SearchBarLayout
        extends RelativeLayout {
    /**
     * 102 marks a touch inside the bounds; 101, the starting value, marks no touch or a touch
     * outside them.
     */
    private static final int FORCE_TOUCH_DOWN = 102;
    private static final int FORCE_TOUCH_UP = 101;

    private static final String TAG = "SearchBarLayout";
    public RectF touchBounds;
    public int touchState = FORCE_TOUCH_UP;

    public SearchBarLayout(Context context) {
        super(context);
        initAttributes(context, null);
    }

    public SearchBarLayout(Context context, AttributeSet attr) {
        super(context, attr);
        initAttributes(context, attr);
    }

    public SearchBarLayout(Context context, AttributeSet attr, int defStyle) {
        super(context, attr, defStyle);
        initAttributes(context, attr);
    }

    /**
     * Invalidating only on a change keeps repeated MOVE events inside the same region from
     * redrawing the bar.
     */
    public final void setTouchState(int newState) {
        if (this.touchState != newState) {
            this.touchState = newState;
            invalidate();
        }
    }

    public final void initAttributes(Context context, AttributeSet attrs) {
        // Without setWillNotDraw(false), a RelativeLayout skips its own draw pass, so invalidate
        // would not redraw it.
        setWillNotDraw(false);
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        // With no attributes, as from the one-argument constructor, the styled attribute lookups
        // are skipped.
        if (attrs == null) {
            return;
        }

        TypedArray intStyle = context.obtainStyledAttributes(attrs,
                StyleableRes.SearchBarLayout);
        intStyle.recycle();

        TypedArray colorStyle = context.obtainStyledAttributes(attrs,
                StyleableRes.ReflectionColor);
        colorStyle.recycle();
    }

    @Override
    public void onAttachedToWindow() {
        FaLog.info(TAG, "onAttachedToWindow()");
        super.onAttachedToWindow();
    }

    @Override
    public void onDetachedFromWindow() {
        FaLog.info(TAG, "onDetachedFromWindow()");
        super.onDetachedFromWindow();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Non-clickable bars skip tracking and leave touchState unchanged.
        if (!isClickable()) {
            return super.onTouchEvent(ev);
        }

        // Raw coordinates are screen-based, so they are compared with a rectangle built from
        // getLocationOnScreen instead of view-local bounds.
        float x = ev.getRawX();
        float y = ev.getRawY();
        FaLog.info(TAG, "x = " + x + " y = " + y);
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                // The rectangle is created on the first DOWN or MOVE and reused afterwards.
                if (touchBounds == null) {
                    touchBounds = new RectF();
                }
                int[] location = new int[2];
                getLocationOnScreen(location);
                touchBounds.left = location[0];
                touchBounds.top = location[1];
                touchBounds.right = location[0] + getWidth();
                touchBounds.bottom = location[1] + getHeight();
                // Example: with the bar at (40, 100), 600 wide and 80 high, the bounds span 40 to
                // 640 and 100 to 180. A touch at (300, 150) sets 102, and dragging to (300, 200)
                // sets 101.
                boolean downInBounds = touchBounds.contains(x, y);
                if (downInBounds) {
                    setTouchState(FORCE_TOUCH_DOWN);
                } else {
                    setTouchState(FORCE_TOUCH_UP);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // Lifting or cancelling always returns to 101, wherever the finger is.
                setTouchState(FORCE_TOUCH_UP);
                break;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }
}
