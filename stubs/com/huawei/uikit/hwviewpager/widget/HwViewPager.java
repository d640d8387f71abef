/*
 * Stand-in for the vendor UI widget kit's HwViewPager (com.huawei.uikit.hwviewpager), which no registry
 * serves: an androidx ViewPager that can loop (the page after the last one is the first), keeps the pages
 * near the loop's ends alive, can page vertically (its pages placed and swiped top to bottom) and can settle
 * its pages with a springy overshoot.
 */
package com.huawei.uikit.hwviewpager.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.Scroller;

import androidx.viewpager.widget.ViewPager;

import java.lang.reflect.Field;

public class HwViewPager extends ViewPager {
    private static final String TAG = "HwViewPager";

    /**
     * Page scroll direction: pages side by side, swiped horizontally.
     */
    private static final int DIRECTION_HORIZONTAL = 0;

    /**
     * Page scroll direction: pages one below the other, swiped vertically.
     */
    private static final int DIRECTION_VERTICAL = 1;

    /**
     * Page change listener of the kit; the same callbacks as the androidx one.
     */
    public interface OnPageChangeListener extends ViewPager.OnPageChangeListener {
    }

    private boolean supportLoop;
    private int loopEndCache;
    private int pageScrollDirection = DIRECTION_HORIZONTAL;
    private PageTransformer userTransformer;
    private boolean reverseDrawingOrder;
    private int transformerLayerType = View.LAYER_TYPE_HARDWARE;

    public HwViewPager(Context context) {
        super(context);
    }

    public HwViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HwViewPager(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs);
    }

    /**
     * Whether moving on from the last page goes to the first one.
     *
     * @param isSupportLoop true to loop
     */
    public void setSupportLoop(boolean isSupportLoop) {
        supportLoop = isSupportLoop;
        applyLoopEndCache();
    }

    /**
     * Number of pages kept alive on each side while looping, so that the wrap shows no empty page.
     *
     * @param count the page count
     */
    public void setLoopEndCache(int count) {
        loopEndCache = Math.max(0, count);
        applyLoopEndCache();
    }

    private void applyLoopEndCache() {
        if (supportLoop && loopEndCache > getOffscreenPageLimit()) {
            setOffscreenPageLimit(loopEndCache);
        }
    }

    /**
     * Moves to the next page, or to the first page after the last one when looping.
     *
     * @return whether the page changed
     */
    public boolean showNextPage() {
        if (getAdapter() == null || getAdapter().getCount() < 2) {
            return false;
        }
        int next = getCurrentItem() + 1;
        if (next >= getAdapter().getCount()) {
            if (!supportLoop) {
                return false;
            }
            next = 0;
        }
        setCurrentItem(next, true);
        return true;
    }

    /**
     * Sets the paging direction.
     *
     * @param direction 0 horizontal, 1 vertical
     */
    public void setPageScrollDirection(int direction) {
        int newDirection = direction == DIRECTION_VERTICAL ? DIRECTION_VERTICAL : DIRECTION_HORIZONTAL;
        if (newDirection == pageScrollDirection) {
            return;
        }
        pageScrollDirection = newDirection;
        applyTransformer();
        if (newDirection == DIRECTION_HORIZONTAL) {
            for (int i = 0; i < getChildCount(); i++) {
                getChildAt(i).setTranslationX(0);
                getChildAt(i).setTranslationY(0);
            }
        }
        requestLayout();
    }

    /**
     * Settles pages with a springy overshoot (true) or with the plain deceleration (false).
     *
     * @param isEnabled whether the spring is on
     */
    public void setDynamicSpringAnimaitionEnabled(boolean isEnabled) {
        Interpolator interpolator = isEnabled ? new OvershootInterpolator()
            : input -> {
                float t = input - 1.0f;
                return t * t * t * t * t + 1.0f;
            };
        try {
            Field scroller = ViewPager.class.getDeclaredField("mScroller");
            scroller.setAccessible(true);
            scroller.set(this, new Scroller(getContext(), interpolator));
        } catch (NoSuchFieldException | IllegalAccessException e) {
            Log.w(TAG, "cannot change the settle animation: " + e);
        }
    }

    @Override
    public void setPageTransformer(boolean reverseDrawingOrder, PageTransformer transformer, int pageLayerType) {
        userTransformer = transformer;
        this.reverseDrawingOrder = reverseDrawingOrder;
        transformerLayerType = pageLayerType;
        applyTransformer();
    }

    private void applyTransformer() {
        if (pageScrollDirection == DIRECTION_VERTICAL) {
            super.setPageTransformer(reverseDrawingOrder, this::transformVertical, transformerLayerType);
        } else {
            super.setPageTransformer(reverseDrawingOrder, userTransformer, transformerLayerType);
        }
    }

    /**
     * The pager lays pages out side by side; in vertical mode each page is moved back under the current one
     * and down by its position, after the caller's transformer has run.
     */
    private void transformVertical(View page, float position) {
        page.setTranslationX(-position * (getWidth() - getPaddingLeft() - getPaddingRight()));
        page.setTranslationY(0);
        if (userTransformer != null) {
            userTransformer.transformPage(page, position);
        }
        page.setTranslationY(page.getTranslationY() + position * (getHeight() - getPaddingTop() - getPaddingBottom()));
    }

    private MotionEvent swapAxes(MotionEvent event) {
        float width = getWidth();
        float height = getHeight();
        if (width <= 0 || height <= 0) {
            return event;
        }
        event.setLocation(event.getY() / height * width, event.getX() / width * height);
        return event;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (pageScrollDirection != DIRECTION_VERTICAL) {
            return super.onInterceptTouchEvent(event);
        }
        boolean intercepted = super.onInterceptTouchEvent(swapAxes(event));
        // The children get the event in their own coordinates again.
        swapAxes(event);
        return intercepted;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (pageScrollDirection != DIRECTION_VERTICAL) {
            return super.onTouchEvent(event);
        }
        return super.onTouchEvent(swapAxes(event));
    }
}
