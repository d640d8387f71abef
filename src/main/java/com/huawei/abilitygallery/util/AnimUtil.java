/*
 * Holds helpers for card animations: naming shared-element transitions, fading a single view, and
 * staggering the appearance of a group of cards. Every method checks its inputs for null and only
 * logs and returns when one is missing, so the animation is skipped instead of failing.
 */
package com.huawei.abilitygallery.util;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;

import androidx.core.app.ActivityOptionsCompat;

import app.common.support.AlphaAnimationListener;

import app.common.ability.resource.res.R;

import com.huawei.abilitygallery.support.expose.entities.FaDetails;

import java.util.Optional;

public class AnimUtil {
    private static final String TAG = "AnimUtil";
    private static final float ANIMATION_PRELOAD_DELAY = 0.5F;

    private AnimUtil() {
    }

    /**
     * construct transition name
     *
     * @param faName name of service card
     * @param index index of service card
     * @return transition name
     */
    public static String constructTransName(String faName, int index) {
        // Joins name and index with an underscore. For example, ("clock", 2) gives "clock_2", so
        // two cards with the same name at different positions get distinct transition names.
        return faName + "_" + index;
    }

    /**
     * cross fade animation
     *
     * @param view animated view
     * @param fromAlpha start alpha value
     * @param toAlpha end alpha value
     * @param duration animation duration
     */
    public static void crossFade(View view, float fromAlpha, float toAlpha, int duration) {
        if (view == null) {
            FaLog.error(TAG, "crossFade: view is null");
            return;
        }
        // Setting the start alpha directly makes the fade begin from fromAlpha even if the view
        // was mid-animation. Clearing the listener stops one left by an earlier animate() call on
        // the same view from firing when this fade ends.
        view.setAlpha(fromAlpha);
        view.animate().alpha(toAlpha).setDuration(duration).setListener(null);
    }

    /**
     * cross fade bezier animation
     *
     * @param view animated view
     * @param fromAlpha start alpha value
     * @param toAlpha end alpha value
     * @param duration animation duration
     * @param midAlpha middle alpha value
     */
    public static void crossFadeBezier(View view, float fromAlpha, float toAlpha,
            int duration, float midAlpha) {
        if (view == null) {
            FaLog.error(TAG, "crossFadeBezier: view is null");
            return;
        }
        // Three values make a two-leg curve spaced evenly in time. With fromAlpha 0, midAlpha 1
        // and toAlpha 0.6 over 400 ms, the view reaches full opacity at 200 ms and ends at 0.6.
        // Each frame goes to AlphaAnimationListener for the view.
        ValueAnimator animator = ValueAnimator.ofFloat(fromAlpha, midAlpha, toAlpha);
        animator.addUpdateListener(new AlphaAnimationListener(view));
        animator.setDuration(duration);
        animator.start();
    }

    /**
     * get activity options
     *
     * @param context context of caller
     * @param imageView animated imageView
     * @param faDetails FA details information
     * @return Optional animation options
     */
    public static Optional<ActivityOptionsCompat> getActivityOptions(Context context,
            View imageView, FaDetails faDetails) {
        if (context == null) {
            FaLog.error(TAG, "getActivityOptions: context is invalid");
            return Optional.empty();
        }
        if (imageView == null) {
            FaLog.error(TAG, "getActivityOptions: view is invalid");
            return Optional.empty();
        }
        if (faDetails == null) {
            FaLog.error(TAG, "getActivityOptions: faDetails is invalid");
            return Optional.empty();
        }
        final String transName = faDetails.getResourceName("");
        FaLog.info(TAG, "transName: " + transName);
        // The view gets the same name that is handed to makeSceneTransitionAnimation, so the
        // started Activity must give its shared view this name for the transition to match.
        imageView.setTransitionName(transName);
        // The cast assumes the context is an Activity; any other context type throws
        // ClassCastException here.
        return Optional.of(ActivityOptionsCompat.makeSceneTransitionAnimation(
                (Activity) context, imageView, transName));
    }

    /**
     * fade animation of card
     *
     * @param context context of caller
     * @param faFlowLayout animated flow layout
     */
    public static void setCardFadeAnimation(Context context, ViewGroup faFlowLayout) {
        if (context == null) {
            FaLog.error(TAG, "setCardFadeAnimation context is null");
            return;
        }
        if (faFlowLayout == null) {
            FaLog.error(TAG, "setCardFadeAnimation view is null");
            return;
        }
        Animation animation = AnimationUtils.loadAnimation(context, R.anim.anim_preload_card_fade_in);
        LayoutAnimationController controller = new LayoutAnimationController(animation);
        // Reverse order animates the last child first. The 0.5 delay is a fraction of the
        // animation duration, so with a 300 ms fade each next child starts 150 ms after the one
        // before it.
        controller.setOrder(LayoutAnimationController.ORDER_REVERSE);
        controller.setDelay(ANIMATION_PRELOAD_DELAY);
        faFlowLayout.setLayoutAnimation(controller);
        faFlowLayout.startLayoutAnimation();
    }
}
