/*
 * Provides view animations for the page: two frame sequences for lock and unlock icons, alpha
 * fades over 300 ms with faster ones over 150 ms, a listener with empty callbacks to extend, and
 * FrameAnimation, which plays a frame drawable and reports its end. FrameAnimation.start sums the
 * frame durations and posts a finish task on the target view for that time, because
 * AnimationDrawable offers no end callback. stop removes that task and calls the finish hook
 * directly.
 */
package com.huawei.quickabilitycenter.utils;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;

import ability.resource.DrawableIds;

import com.huawei.abilitygallery.util.FaLog;

/**
 * TorriFenAnimation
 *
 */
public class TorriFenAnimationUtils {
    /**
     * Duration in ms for most frames; the second frame of each sequence uses SECOND_DURATION
     * instead.
     */
    private static final int FIRST_DURATION = 30;

    private static final int SECOND_DURATION = 60;

    /**
     * Used by fadeIn and both fadeOut methods; the fast variants use
     * ANIM_EXECUTION_DURATION_EDIT_MENU.
     */
    private static final int ANIM_EXECUTION_DURATION = 300;

    private static final int ANIM_EXECUTION_DURATION_EDIT_MENU = 150;

    private static final float START_ALPHA = 0f;

    private static final float END_ALPHA = 1f;

    private static final String TAG = "TorriFenAnimationUtils";

    private TorriFenAnimationUtils() {
    }

    /**
     * add frame
     *
     * @param animationDrawable animationDrawable
     * @param context context
     * @return animationDrawable
     */
    public static AnimationDrawable addFrameToAnimationForLock(AnimationDrawable animationDrawable, Context context) {
        // Frames run from 12 down to 1, the reverse of the unlock order, for 11 × 30 + 60 = 390 ms
        // in all; the drawable is changed in place and returned.
        animationDrawable.addFrame(context.getDrawable(DrawableIds.ic_unlock_frame_12), FIRST_DURATION);
        animationDrawable.addFrame(context.getDrawable(DrawableIds.ic_unlock_frame_11), SECOND_DURATION);
        animationDrawable.addFrame(context.getDrawable(DrawableIds.ic_unlock_frame_10), FIRST_DURATION);
        animationDrawable.addFrame(context.getDrawable(DrawableIds.ic_unlock_frame_9), FIRST_DURATION);
        animationDrawable.addFrame(context.getDrawable(DrawableIds.ic_unlock_frame_8), FIRST_DURATION);
        animationDrawable.addFrame(context.getDrawable(DrawableIds.ic_unlock_frame_7), FIRST_DURATION);
        animationDrawable.addFrame(context.getDrawable(DrawableIds.ic_unlock_frame_6), FIRST_DURATION);
        animationDrawable.addFrame(context.getDrawable(DrawableIds.ic_unlock_frame_5), FIRST_DURATION);
        animationDrawable.addFrame(context.getDrawable(DrawableIds.ic_unlock_frame_4), FIRST_DURATION);
        animationDrawable.addFrame(context.getDrawable(DrawableIds.ic_unlock_frame_3), FIRST_DURATION);
        animationDrawable.addFrame(context.getDrawable(DrawableIds.ic_unlock_frame_2), FIRST_DURATION);
        animationDrawable.addFrame(context.getDrawable(DrawableIds.ic_unlock_frame_1), FIRST_DURATION);
        return animationDrawable;
    }

    /**
     * add frame
     *
     * @param animationDrawable animationDrawable
     * @param context context
     * @return animationDrawable
     */
    public static AnimationDrawable addFrameToAnimationForUnLock(AnimationDrawable animationDrawable,
                                                                 Context context) {
        // Frames run from 1 up to 12, again 390 ms in all, with the 60 ms frame second.
        animationDrawable.addFrame(context.getDrawable(DrawableIds.ic_unlock_frame_1), FIRST_DURATION);
        animationDrawable.addFrame(context.getDrawable(DrawableIds.ic_unlock_frame_2), SECOND_DURATION);
        animationDrawable.addFrame(context.getDrawable(DrawableIds.ic_unlock_frame_3), FIRST_DURATION);
        animationDrawable.addFrame(context.getDrawable(DrawableIds.ic_unlock_frame_4), FIRST_DURATION);
        animationDrawable.addFrame(context.getDrawable(DrawableIds.ic_unlock_frame_5), FIRST_DURATION);
        animationDrawable.addFrame(context.getDrawable(DrawableIds.ic_unlock_frame_6), FIRST_DURATION);
        animationDrawable.addFrame(context.getDrawable(DrawableIds.ic_unlock_frame_7), FIRST_DURATION);
        animationDrawable.addFrame(context.getDrawable(DrawableIds.ic_unlock_frame_8), FIRST_DURATION);
        animationDrawable.addFrame(context.getDrawable(DrawableIds.ic_unlock_frame_9), FIRST_DURATION);
        animationDrawable.addFrame(context.getDrawable(DrawableIds.ic_unlock_frame_10), FIRST_DURATION);
        animationDrawable.addFrame(context.getDrawable(DrawableIds.ic_unlock_frame_11), FIRST_DURATION);
        animationDrawable.addFrame(context.getDrawable(DrawableIds.ic_unlock_frame_12), FIRST_DURATION);
        return animationDrawable;
    }

    /**
     * the drawable fade in
     *
     * @param view view for add
     */
    public static void fadeIn(final View view) {
        // A view that is already visible is left alone, so a repeated call does not restart the
        // fade.
        if (view.getVisibility() == View.VISIBLE) {
            return;
        }
        // Visibility is set before starting so the alpha change from 0 to 1 is drawn.
        view.setVisibility(View.VISIBLE);
        Animation anim = new AlphaAnimation(START_ALPHA, END_ALPHA);
        anim.setDuration(ANIM_EXECUTION_DURATION);

        view.startAnimation(anim);
    }

    /**
     * the drawable fade out
     *
     * @param view view for remove
     */
    public static void fadeOut(final View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        Animation anim = new AlphaAnimation(END_ALPHA, START_ALPHA);
        anim.setAnimationListener(new SampleAnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                // Runs when the 300 ms fade ends.
                view.setVisibility(View.GONE);
            }
        });
        anim.setDuration(ANIM_EXECUTION_DURATION);
        view.startAnimation(anim);
        view.setVisibility(View.GONE);
    }

    /**
     * the drawable fade out
     *
     * @param view view for remove
     * @param listener listener
     */
    public static void fadeOut(final View view, final SampleAnimationListener listener) {
        // Unlike the other fadeOut, this one leaves visibility unchanged; hiding the view at the
        // end is left to the listener, and with a null listener the view is drawn at full alpha
        // again after the fade.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        Animation anim = new AlphaAnimation(END_ALPHA, START_ALPHA);

        if (listener != null) {
            anim.setAnimationListener(listener);
        }

        anim.setDuration(ANIM_EXECUTION_DURATION);

        view.startAnimation(anim);
    }

    /**
     * fast fade in
     *
     * @param view view
     */
    public static void fastFadeIn(final View view) {
        // Same steps as fadeIn but over 150 ms.
        if (view.getVisibility() == View.VISIBLE) {
            return;
        }
        view.setVisibility(View.VISIBLE);
        Animation anim = new AlphaAnimation(START_ALPHA, END_ALPHA);
        anim.setDuration(ANIM_EXECUTION_DURATION_EDIT_MENU);
        view.startAnimation(anim);
    }

    /**
     * fast fade out
     *
     * @param view view
     */
    public static void fastFadeOut(final View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Same steps as the first fadeOut but over 150 ms.
        Animation anim = new AlphaAnimation(END_ALPHA, START_ALPHA);
        anim.setAnimationListener(new SampleAnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                view.setVisibility(View.GONE);
            }
        });
        anim.setDuration(ANIM_EXECUTION_DURATION_EDIT_MENU);
        view.startAnimation(anim);
        view.setVisibility(View.GONE);
    }

    /**
     * SampleAnimationListener for animation
     *
     */
    public static class SampleAnimationListener implements Animation.AnimationListener {
        /**
         * Empty bodies let subclasses override only the callback they need, as fadeOut does with
         * onAnimationEnd.
         */
        @Override
        public void onAnimationStart(Animation animation) {
        }

        @Override
        public void onAnimationEnd(Animation animation) {
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }
    }

    /**
     * animation for frame
     *
     */
    public abstract static class FrameAnimation {
        /**
         * Created by createAnimator on the first start and reused by later starts.
         */
        private AnimationDrawable mCurrentAnim = null;

        private View mTarget;

        /**
         * True from start until the posted finish task runs or stop is called.
         */
        private boolean hasRunning;

        /**
         * While true, start returns without playing; it stays set until isCancelAnimation(false)
         * is called.
         */
        private boolean isCancel;

        /**
         * Kept so stop can remove the pending finish callback from the target's queue.
         */
        private Runnable mFinishTask;

        public FrameAnimation(View target) {
            mTarget = target;
        }

        /**
         * called when the animation finishes or is stopped
         *
         */
        public abstract void onAnimationFinish();

        /**
         * set cancel
         *
         * @param isCancel true means cancel
         */
        public void isCancelAnimation(boolean isCancel) {
            this.isCancel = isCancel;
        }

        /**
         * is running
         *
         * @return running => true, stop => false
         */
        public boolean isRunning() {
            return hasRunning;
        }

        /**
         * create Animator
         *
         * @param target view
         * @return frame animation drawable
         */
        public abstract AnimationDrawable createAnimator(View target);

        /**
         * start animation
         *
         * @return current running animation
         */
        public FrameAnimation start() {
            // A second start while the drawable runs returns this instance without posting another
            // finish task.
            if (mCurrentAnim != null && mCurrentAnim.isRunning()) {
                FaLog.info(TAG, "animation already run!");
                return this;
            }

            if (isCancel) {
                FaLog.info(TAG, "animation already cancel!");
                return this;
            }

            if (mCurrentAnim == null) {
                mCurrentAnim = createAnimator(mTarget);
            }

            FaLog.info(TAG, "start FrameAnimation.");
            // Only an ImageView receives the drawable here; for other targets nothing in this
            // method attaches it.
            if (mTarget instanceof ImageView) {
                ((ImageView) mTarget).setImageDrawable(mCurrentAnim);
            }

            // Example: the lock or unlock sequence gives 11 × 30 + 60 = 390 ms, so the finish task
            // runs about 390 ms after start.
            long totalDuration = 0;
            for (int i = 0; i < mCurrentAnim.getNumberOfFrames(); i++) {
                totalDuration += mCurrentAnim.getDuration(i);
            }

            mCurrentAnim.start();
            hasRunning = true;

            mFinishTask = new Runnable() {
                @Override
                public void run() {
                    // onAnimationFinish runs before hasRunning becomes false, so isRunning still
                    // returns true inside it.
                    onAnimationFinish();
                    hasRunning = false;
                }
            };
            mTarget.postDelayed(mFinishTask, totalDuration);

            return this;
        }

        /**
         * stop animation
         *
         */
        public void stop() {
            FaLog.info(TAG, "animation stop!");
            hasRunning = false;
            // If no drawable was created yet, stop only clears hasRunning and does not call
            // onAnimationFinish.
            if (mCurrentAnim != null) {
                // Removing the posted task first keeps onAnimationFinish from running a second
                // time from the delayed callback.
                mTarget.removeCallbacks(mFinishTask);
                mCurrentAnim.stop();
                onAnimationFinish();
            }
        }
    }
}
