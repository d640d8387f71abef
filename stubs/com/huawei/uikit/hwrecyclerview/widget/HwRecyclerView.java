/*
 * Stand-in for the vendor UI widget kit's HwRecyclerView (com.huawei.uikit.hwrecyclerview), which no registry
 * serves: an androidx RecyclerView that lets the content be pulled past its first or last item with growing
 * resistance and springs it back on release (reporting start, distance and end), scrolls to the top, and
 * marks checked items as activated.
 */
package com.huawei.uikit.hwrecyclerview.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.SparseBooleanArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import androidx.recyclerview.widget.RecyclerView;

public class HwRecyclerView extends RecyclerView {
    private static final long SPRING_BACK_DURATION = 250L;
    private static final float MIN_RESISTANCE = 0.1f;

    private final SparseBooleanArray checkedItems = new SparseBooleanArray();
    private boolean overScrollEnabled = true;
    private HwOnOverScrollListener overScrollListener;
    private float overScrollDistance;
    private float lastTouch;
    private ValueAnimator springBack;

    public HwRecyclerView(Context context) {
        super(context);
    }

    public HwRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HwRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Turns pulling past the edges on or off; turning it off puts pulled content back at once.
     *
     * @param isEnabled true to allow over-scroll
     */
    public void enableOverScroll(boolean isEnabled) {
        overScrollEnabled = isEnabled;
        if (!isEnabled && (overScrollDistance != 0 || springBack != null)) {
            cancelSpringBack();
            onOverScrollRunning(0);
            onOverScrollEnd();
        }
    }

    public void setOverScrollListener(HwOnOverScrollListener listener) {
        overScrollListener = listener;
    }

    /**
     * Scrolls smoothly back to the first item.
     */
    public void scrollToTop() {
        stopScroll();
        smoothScrollToPosition(0);
    }

    /**
     * Marks the item at the position as checked; the item's view shows it as its activated state.
     *
     * @param position adapter position
     * @param isChecked the checked state
     */
    public void setItemChecked(int position, boolean isChecked) {
        if (position < 0) {
            return;
        }
        if (isChecked) {
            checkedItems.put(position, true);
        } else {
            checkedItems.delete(position);
        }
        ViewHolder holder = findViewHolderForAdapterPosition(position);
        if (holder != null) {
            holder.itemView.setActivated(isChecked);
        }
    }

    @Override
    public void onChildAttachedToWindow(View child) {
        super.onChildAttachedToWindow(child);
        int position = getChildAdapterPosition(child);
        if (position != NO_POSITION) {
            child.setActivated(checkedItems.get(position, false));
        }
    }

    /**
     * Called with the distance while the content is pulled past an edge or springs back.
     *
     * @param distance pixels past the edge, positive past the start edge
     */
    public void onOverScrollRunning(float distance) {
        overScrollDistance = distance;
        invalidate();
        if (overScrollListener != null) {
            overScrollListener.onOverScrolled(distance);
        }
    }

    public void onOverScrollStart() {
        if (overScrollListener != null) {
            overScrollListener.onOverScrollStart();
        }
    }

    public void onOverScrollEnd() {
        if (overScrollListener != null) {
            overScrollListener.onOverScrollEnd();
        }
    }

    private boolean isVerticalLayout() {
        LayoutManager layout = getLayoutManager();
        return layout == null || layout.canScrollVertically();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!overScrollEnabled || getLayoutManager() == null) {
            return super.onTouchEvent(event);
        }
        float position = isVerticalLayout() ? event.getY() : event.getX();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A touch catches content that is springing back where it is.
                cancelSpringBack();
                lastTouch = position;
                break;
            case MotionEvent.ACTION_MOVE:
                float delta = position - lastTouch;
                lastTouch = position;
                if (pullPastEdge(delta, event)) {
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (overScrollDistance != 0) {
                    springBack();
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(event);
    }

    private boolean pullPastEdge(float delta, MotionEvent event) {
        if (delta == 0) {
            return overScrollDistance != 0;
        }
        boolean vertical = isVerticalLayout();
        if (overScrollDistance == 0) {
            boolean atStart = vertical ? !canScrollVertically(-1) : !canScrollHorizontally(-1);
            boolean atEnd = vertical ? !canScrollVertically(1) : !canScrollHorizontally(1);
            if (!(delta > 0 && atStart) && !(delta < 0 && atEnd)) {
                return false;
            }
            onOverScrollStart();
        }
        // The further the content is pulled, the less it follows the finger.
        float range = vertical ? getHeight() : getWidth();
        float resistance = range <= 0 ? MIN_RESISTANCE
            : Math.max(MIN_RESISTANCE, 1.0f - Math.abs(overScrollDistance) / range);
        float next = overScrollDistance + delta * resistance;
        if (overScrollDistance != 0 && Math.signum(next) != Math.signum(overScrollDistance)) {
            next = 0;
        }
        onOverScrollRunning(next);
        if (next == 0) {
            // Back at the edge: the list scrolls normally again from this touch point.
            MotionEvent down = MotionEvent.obtain(event);
            down.setAction(MotionEvent.ACTION_DOWN);
            super.onTouchEvent(down);
            down.recycle();
            onOverScrollEnd();
        }
        return true;
    }

    private void springBack() {
        cancelSpringBack();
        ValueAnimator animator = ValueAnimator.ofFloat(overScrollDistance, 0);
        animator.setDuration(SPRING_BACK_DURATION);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addUpdateListener(animation -> onOverScrollRunning((Float) animation.getAnimatedValue()));
        animator.addListener(new AnimatorListenerAdapter() {
            private boolean canceled;

            @Override
            public void onAnimationCancel(Animator animation) {
                canceled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (springBack == animation) {
                    springBack = null;
                }
                if (!canceled) {
                    onOverScrollEnd();
                }
            }
        });
        springBack = animator;
        animator.start();
    }

    private void cancelSpringBack() {
        if (springBack != null) {
            ValueAnimator animator = springBack;
            springBack = null;
            animator.cancel();
        }
    }

    @Override
    public void draw(Canvas canvas) {
        if (overScrollDistance == 0) {
            super.draw(canvas);
            return;
        }
        int save = canvas.save();
        if (isVerticalLayout()) {
            canvas.translate(0, overScrollDistance);
        } else {
            canvas.translate(overScrollDistance, 0);
        }
        super.draw(canvas);
        canvas.restoreToCount(save);
    }

    @Override
    protected void onDetachedFromWindow() {
        if (springBack != null) {
            springBack.end();
        }
        super.onDetachedFromWindow();
    }
}
