package com.huawei.abilitygallery.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;

/**
 * The class is a self-define view pager for the combination banner.
 * Scrolling can be switched on and off, and the pager takes the height of its tallest child.
 *
 */
public class CombinationScrollViewPager extends CustomScrollViewPager {
    /**
     * Defaults to false, so the pager ignores swipes until enabled.
     */
    public boolean scrollable;

    /**
     * The constructor of CombinationScrollViewPager.
     *
     * @param context the context
     */
    public CombinationScrollViewPager(@NonNull Context context) {
        super(context);
    }

    /**
     * The constructor of CombinationScrollViewPager with arguments.
     *
     * @param context the context
     * @param attrs the attrs
     */
    public CombinationScrollViewPager(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The constructor of CombinationScrollViewPager with arguments.
     *
     * @param context the context
     * @param attrs the attrs
     * @param defStyleAttr the default style attr
     */
    public CombinationScrollViewPager(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning false leaves every event to the children, so page content stays interactive
        // while paging is off.
        if (!scrollable) {
            return false;
        } else {
            return super.onInterceptTouchEvent(ev);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Each child is measured with unbounded height to get its natural height.
            child.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            int h = child.getMeasuredHeight();
            if (h > maxHeight) {
                maxHeight = h;
            }
        }
        // The pager height is forced to the tallest child, for example children of 120 and 200
        // give 200; with no children it is 0.
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!scrollable) {
            return false;
        }
        return super.onTouchEvent(ev);
    }

    /**
     * set viewpager can scrollable or not.
     *
     * @param canScrollable viewpager can scrollable or not
     */
    public void setCanScrollable(boolean canScrollable) {
        this.scrollable = canScrollable;
    }
}
