/*
 * Gives a tapped view a press effect through one lazily created singleton. A down touch shrinks
 * the view around its center to 0.95 with a spring interpolator and holds it there. An up or
 * cancel touch cancels that shrink and scales the view from 0.95 back to 1.0. The current
 * animations are kept in fields so the next touch can cancel them. A nested AnimatorListener holds
 * the view softly and clicks it when an animator ends.
 */
package com.huawei.abilitygallery.util;

import android.animation.Animator;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

import app.animation.spring.SpringInterpolator;

import java.lang.ref.SoftReference;

/**
 * ActionAnimationManager
 * manage action animation
 *
 */
public class ActionAnimationManager {
    private static final String TAG = "ActionAnimationManager";

    /**
     * Spring settings for the press-down interpolator: stiffness, damping, start velocity and stop
     * threshold.
     */
    private static final float DAMPING_CLICK_DOWN = 35.0F;
    private static final float STIFFNESS_CLICK_DOWN = 350.0F;
    private static final float VELOCITY_CLICK_DOWN = 0.5F;
    private static final float THRESHOLD_CLICK_DOWN = 0.003F;

    private static final float PIVOT_VALUE = 0.5F;
    /**
     * Pressed scale of 0.95; the down animation ends here, and the up animation starts here.
     */
    private static final float UP_SCALE_FROM_VALUE = 0.95F;
    /**
     * Same value on both axes, so the view shrinks evenly and keeps its shape.
     */
    private static final float DOWN_SCALE_FROM_VALUE = UP_SCALE_FROM_VALUE;

    /**
     * Both phases last 250 ms.
     */
    private static final long DOWN_SCALE_DURIATION = 250L;
    private static final long UP_SCALE_DURIATION = 250L;

    /**
     * Volatile so the double-checked locking in getInstance publishes a fully built instance to
     * other threads.
     */
    private static volatile ActionAnimationManager sInstance;

    /**
     * Kept in fields so later touches can cancel them; state is shared by all views, since there
     * is a single instance.
     */
    private ScaleAnimation mUpScaleAnimation;
    private ScaleAnimation mDownScaleAnimation;

    private ActionAnimationManager() {
    }

    /**
     * get ActionAnimationManager Instance
     *
     * @return ActionAnimationManager
     */
    public static ActionAnimationManager getInstance() {
        // The second null check inside the lock stops two threads that both passed the first check
        // from creating two instances.
        if (sInstance == null) {
            synchronized (ActionAnimationManager.class) {
                if (sInstance == null) {
                    sInstance = new ActionAnimationManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * animation touch event
     *
     * @param animationView target View
     * @param motionEvent motionEvent
     * @param listener listener
     */
    public void animationTouchEvent(
        View animationView, MotionEvent motionEvent, ActionAnimationListener listener) {
        if (animationView == null || motionEvent == null) {
            FaLog.error(TAG, "animationTouchEvent animationView or motionEvent is null");
            return;
        }

        // Only down, up and cancel are handled; moves and any other action leave the view as it
        // is.
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startActionDownAnimation(animationView);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                startActionUpAnimation(animationView);
                break;
            default:
                break;
        }
    }

    /**
     * animation touch event
     *
     * @param animationView target View
     * @param motionEvent motionEvent
     */
    public void animationTouchEvent(View animationView, MotionEvent motionEvent) {
        animationTouchEvent(animationView, motionEvent, null);
    }

    /**
     * cancel down animation
     */
    public void cancelDownAnimation() {
        if (mDownScaleAnimation != null) {
            mDownScaleAnimation.cancel();
        }
        // Cleared even when it was already null, so after this call no down animation is held.
        mDownScaleAnimation = null;
    }

    /**
     * cancel up animation
     */
    public void cancelUpAnimation() {
        if (mUpScaleAnimation != null) {
            mUpScaleAnimation.cancel();
        }
        mUpScaleAnimation = null;
    }

    /**
     * start action down animation
     *
     * @param animationView target View
     */
    public void startActionDownAnimation(View animationView) {
        FaLog.info(TAG, "startActionDownAnimation");
        if (animationView == null) {
            FaLog.error(TAG, "startActionDownAnimation view is null");
            return;
        }
        // Cancels any earlier press so that only one down animation is held at a time.
        cancelDownAnimation();
        mDownScaleAnimation =
            new ScaleAnimation(
                1.0F,
                UP_SCALE_FROM_VALUE,
                1.0F,
                DOWN_SCALE_FROM_VALUE,
                Animation.RELATIVE_TO_SELF,
                PIVOT_VALUE,
                Animation.RELATIVE_TO_SELF,
                PIVOT_VALUE);
        mDownScaleAnimation.setDuration(DOWN_SCALE_DURIATION);
        // Fill-after keeps the view at 0.95 after 250 ms until the up animation replaces it.
        mDownScaleAnimation.setFillAfter(true);
        // The third argument is the distance to travel, |0.95 - 1.0| = 0.05.
        mDownScaleAnimation.setInterpolator(
            new SpringInterpolator(
                STIFFNESS_CLICK_DOWN,
                DAMPING_CLICK_DOWN,
                Math.abs(DOWN_SCALE_FROM_VALUE - 1.0F),
                VELOCITY_CLICK_DOWN,
                THRESHOLD_CLICK_DOWN));
        animationView.startAnimation(mDownScaleAnimation);
    }

    /**
     * start action up animation
     *
     * @param animationView target View
     */
    public void startActionUpAnimation(View animationView) {
        FaLog.info(TAG, "startActionUpAnimation");
        if (animationView == null) {
            FaLog.error(TAG, "startActionUpAnimation view is null");
            return;
        }
        // The down animation is cancelled first, and the up animation then starts from 0.95, the
        // scale the down animation held.
        cancelDownAnimation();
        mUpScaleAnimation =
            new ScaleAnimation(
                UP_SCALE_FROM_VALUE,
                1.0F,
                UP_SCALE_FROM_VALUE,
                1.0F,
                Animation.RELATIVE_TO_SELF,
                PIVOT_VALUE,
                Animation.RELATIVE_TO_SELF,
                PIVOT_VALUE);
        // No fill-after is set, so when it ends the view shows its own scale again, which is 1.0
        // here.
        mUpScaleAnimation.setDuration(UP_SCALE_DURIATION);
        animationView.startAnimation(mUpScaleAnimation);
    }

    /**
     * ActionAnimationListener
     */
    public static class ActionAnimationListener implements Animator.AnimatorListener {
        /**
         * A soft reference lets the view be collected under memory pressure; once it is, the end
         * callback does nothing.
         */
        public SoftReference<View> mView;

        /**
         * constructor
         *
         * @param view view
         */
        public ActionAnimationListener(View view) {
            mView = new SoftReference<>(view);
        }

        @Override
        public void onAnimationStart(Animator animation) {
            FaLog.debug(TAG, "onAnimationStart");
        }

        @Override
        public void onAnimationCancel(Animator animation) {
            FaLog.debug(TAG, "onAnimationCancel");
        }

        @Override
        public void onAnimationRepeat(Animator animation) {
            FaLog.debug(TAG, "onAnimationRepeat");
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            FaLog.debug(TAG, "onAnimationEnd");
            // Guards against a null reference field before reading the view.
            if (mView == null) {
                return;
            }
            View view = mView.get();
            if (view != null) {
                // Clicks the view only if it is still reachable when the animator ends.
                view.performClick();
            }
        }
    }
}
