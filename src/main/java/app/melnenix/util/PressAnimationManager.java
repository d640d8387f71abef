/*
 * Plays press feedback on views. The down animation scales the pressed view to 95 percent around
 * its centre with a spring interpolator and holds it there, and the up animation scales it back to
 * full size. The manager is one instance reached through InstanceHolder. It remembers the last
 * pressed view weakly, so releasePressedView can undo the press without the caller keeping the
 * view.
 */
package app.melnenix.util;

import android.view.View;
import android.view.animation.ScaleAnimation;

import app.animation.spring.SpringInterpolator;
import app.log.SearchLog;

import java.lang.ref.WeakReference;

/**
 * PressAnimationManager 启停点击动画
 *
 */
public class PressAnimationManager {
    /**
     * Animations and the pressed view are held weakly. The view keeps its running animation, and
     * this singleton pins neither.
     */
    public WeakReference<ScaleAnimation> upAnimation;

    public WeakReference<ScaleAnimation> downAnimation;

    public WeakReference<View> pressedView;

    private PressAnimationManager() {
    }

    /**
     * 静态内部类
     *
     */
    public static class InstanceHolder {
        /**
         * 单例类
         */
        public static final PressAnimationManager INSTANCE = new PressAnimationManager();
    }

    /**
     * startActionDownAnimation 启动点击按下Animation
     *
     * @param view 需要做启动按下Animation的View
     */
    public void startDownAnimation(View view) {
        SearchLog.info("ActionAnimationManager", "startActionDownAnimation");
        if (view == null) {
            SearchLog.error("ActionAnimationManager", "startActionDownAnimation view is null");
            return;
        }
        // A running press animation is cancelled before a new one starts, so only one press scale
        // is active.
        if (downAnimation != null && downAnimation.get() != null) {
            downAnimation.get().cancel();
        }
        // The new view replaces the old one in pressedView even if the old view was never
        // released.
        pressedView = new WeakReference<>(view);
        // Scales from 1 to 0.95 on both axes, pivoting at half the view's width and height.
        ScaleAnimation animation = new ScaleAnimation(1, 0.95f, 1, 0.95f,
                        ScaleAnimation.RELATIVE_TO_SELF, 0.5f,
                        ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
        downAnimation = new WeakReference<>(animation);
        animation.setDuration(250);
        // fillAfter keeps the view at 0.95 after the animation ends, until the up animation
        // restores it.
        animation.setFillAfter(true);
        // The third interpolator argument is the scale distance, 1 - 0.95 = 0.05.
        animation.setInterpolator(
                new SpringInterpolator(350f, 35f, Math.abs(1.0f - 0.95f), 0.5f, 0.003f));
        view.startAnimation(animation);
    }

    /**
     * Plays the release animation on the last pressed view. If that view has been collected,
     * startUpAnimation logs and returns.
     */
    public void releasePressedView() {
        if (pressedView == null) {
            return;
        }
        // pressedView is not cleared, so a second call plays the release again on the same view.
        startUpAnimation(pressedView.get());
    }

    /**
     * startActionUpAnimation 启动点击抬起Animation
     *
     * @param view 需要做启动抬起Animation的View
     */
    public void startUpAnimation(View view) {
        SearchLog.info("ActionAnimationManager", "startActionUpAnimation");
        if (view == null) {
            SearchLog.error("ActionAnimationManager", "startActionUpAnimation view is null");
            return;
        }
        // Runs 0.95 back to 1 without fillAfter, so the view ends at its normal size.
        ScaleAnimation animation = new ScaleAnimation(0.95f, 1, 0.95f, 1, ScaleAnimation.RELATIVE_TO_SELF, 0.5f,
                        ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
        upAnimation = new WeakReference<>(animation);
        animation.setDuration(250);
        // Starting this animation replaces the view's held down animation, so its 0.95 fill no
        // longer applies.
        view.startAnimation(animation);
    }
}
