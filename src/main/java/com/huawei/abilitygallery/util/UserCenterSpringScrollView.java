/*
 * Adds a pull-to-stretch effect to a nested scroll view. When the content is already at the top
 * and the user drags downward, the whole view is translated by half the drag distance. At the same
 * time, the registered header view is widened, within a 5% cap, and its height is kept in
 * proportion. On release or cancel, a spring animation returns the translation to 0 and a value
 * animator shrinks the header back to its recorded size. The base header size comes from
 * setHeaderView and is refreshed on each onSizeChanged.
 */
package com.huawei.abilitygallery.util;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.dynamicanimation.animation.DynamicAnimation;
import androidx.dynamicanimation.animation.SpringAnimation;

/**
 * user center spring scroll view
 */
public class UserCenterSpringScrollView extends NestedScrollView {
    private static final String TAG = "UserCenterSpringScrollView";
    /**
     * Milliseconds of shrink-back animation per pixel of extra header width.
     */
    private static final float REPLY_RATIO = 1.9F;
    private static final int CON_HALF = 2;
    /**
     * Fraction of the raw drag distance turned into extra header width.
     */
    private static final float SCALE_RATIO = 0.2F;
    /**
     * Upper bound on header width relative to its base width; at 300px the header can grow by 15px
     * at most.
     */
    private static final float MAGNIFY_MULTIPLES = 1.05F;
    private static final float STIFFNESS = 500F;
    private static final float DAMPING_RATIO = 1.0F;
    private static final int ONE_THIRD = 2;

    /**
     * Springs the view's Y translation toward 0; it is started only on release.
     */
    private final SpringAnimation mSpringAnim = new SpringAnimation(this, DynamicAnimation.TRANSLATION_Y, 0F);

    private View mHeaderView;
    /**
     * Base header size that every zoom is computed from; it is 0 until the header has been
     * measured.
     */
    private int mHeaderWidth;
    private int mHeaderHeight;

    /**
     * True once a downward drag from the top has begun, so later moves keep being consumed without
     * rechecking the scroll position.
     */
    private boolean isPulling;
    /**
     * Raw screen Y where the current pull began; it is reset only on a move while not pulling.
     */
    private float mStartDragY;

    public UserCenterSpringScrollView(Context context) {
        this(context, null);
    }

    public UserCenterSpringScrollView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UserCenterSpringScrollView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mSpringAnim.getSpring().setStiffness(STIFFNESS);
        mSpringAnim.getSpring().setDampingRatio(DAMPING_RATIO);
    }

    private void replyView() {
        if (mHeaderView == null) {
            FaLog.error(TAG, "The mHeaderView is null. ");
            return;
        }
        int measuredWidth = mHeaderView.getMeasuredWidth();
        float diffWidth = measuredWidth - mHeaderWidth;
        // Animates the extra width down to 0 at 1.9 ms per pixel. For example, a header measured
        // at 315px with a base of 300px gives a 15→0 animation over 28 ms.
        ValueAnimator valueAnimator = ObjectAnimator
            .ofFloat(diffWidth, 0)
            .setDuration((long) (diffWidth * REPLY_RATIO));
        valueAnimator.addUpdateListener(animation -> {
            float currentWidth = (float) animation.getAnimatedValue();
            setZoom(currentWidth);
        });
        valueAnimator.start();
    }

    private void setZoom(float moveWidth) {
        if (mHeaderView == null) {
            FaLog.error(TAG, "The mHeaderView is null. ");
            return;
        }
        // Growth beyond 1.05× is ignored rather than clamped, so the header stays at its last
        // accepted size.
        if ((moveWidth + mHeaderWidth) / mHeaderWidth > MAGNIFY_MULTIPLES) {
            return;
        }
        ViewGroup.LayoutParams params = mHeaderView.getLayoutParams();
        params.width = (int) (mHeaderWidth + moveWidth);
        // Height scales by the same ratio as width; a 10px widening of a 300px header multiplies
        // height by 310/300.
        params.height = (int) ((mHeaderWidth + moveWidth) / mHeaderWidth * mHeaderHeight);
        if (params instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) params).setMargins(
                -((params.width - mHeaderWidth) / CON_HALF),
                0,
                0,
                0);
        }
        mHeaderView.setLayoutParams(params);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (mHeaderView == null) {
            return;
        }
        // The header's current measured size becomes the new base for zooming.
        mHeaderWidth = mHeaderView.getMeasuredWidth();
        mHeaderHeight = mHeaderView.getMeasuredHeight();
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Above 0.5 the pull effect is bypassed and plain nested scrolling is used.
        if (UserCenterConstants.getScrollSlidingMark() > 0.5f) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // The spring is started only if the view is actually displaced; the header shrink
                // runs in either case.
                if (getTranslationY() != 0F) {
                    mSpringAnim.start();
                }
                isPulling = false;
                replyView();
                break;
            case MotionEvent.ACTION_MOVE:
                if (!isPulling && getScrollY() > 0) {
                    return super.onTouchEvent(ev);
                } else if (!isPulling && getScrollY() <= 0) {
                    mStartDragY = ev.getRawY();
                }
                if (ev.getRawY() - mStartDragY >= 0) {
                    // A 60px drag moves the view 30px and passes an offset of 12 to setZoom.
                    setTranslationY((ev.getRawY() - mStartDragY) / CON_HALF);
                    int offset = (int) ((ev.getRawY() - mStartDragY) * SCALE_RATIO);
                    setZoom(offset);
                    isPulling = true;
                    // Returning true consumes the move so the scroll view does not also scroll.
                    return true;
                } else {
                    // Dragging above the anchor drops any displacement immediately and falls
                    // through to normal scrolling.
                    mSpringAnim.cancel();
                    setTranslationY(0F);
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }

    /**
     * Sets the header view that zooms while pulling
     *
     * @param view header view
     */
    public void setHeaderView(View view) {
        mHeaderView = view;
        // If the header is not yet measured, these sizes are 0 until onSizeChanged stores the real
        // ones.
        mHeaderWidth = view.getMeasuredWidth();
        mHeaderHeight = view.getMeasuredHeight();
    }
}
