/*
 * Stand-in for the vendor UI widget kit's click animation helper (com.huawei.uikit.hwclickanimation), which
 * no registry serves: builds the press (shrink) and release (grow back) scale animations of a view.
 */
package com.huawei.uikit.hwclickanimation.anim;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.PathInterpolator;

public final class HwClickAnimationUtils {
    /**
     * Animation type of small controls such as buttons.
     */
    private static final int TYPE_SMALL = 1;

    private static final long SMALL_DURATION = 100L;
    private static final long LARGE_DURATION = 250L;

    private HwClickAnimationUtils() {
    }

    /**
     * Shrinks the view to the given scale from where it is now.
     *
     * @param view the pressed view
     * @param type 1 for small controls, any other for cards and larger areas (a slower animation)
     * @param scale the pressed scale
     * @return the animation, not started
     */
    public static AnimatorSet getActionDownAnimation(View view, int type, float scale) {
        return scaleTo(view, scale, type);
    }

    /**
     * Grows the view back to its normal size from where it is now.
     *
     * @param view the released view
     * @param type 1 for small controls, any other for cards and larger areas
     * @return the animation, not started
     */
    public static AnimatorSet getActionUpAnimation(View view, int type) {
        return scaleTo(view, 1.0f, type);
    }

    /**
     * Scales the view from its current scale to the given one.
     */
    private static AnimatorSet scaleTo(View view, float scale, int type) {
        AnimatorSet set = new AnimatorSet();
        set.playTogether(ObjectAnimator.ofFloat(view, View.SCALE_X, view.getScaleX(), scale),
            ObjectAnimator.ofFloat(view, View.SCALE_Y, view.getScaleY(), scale));
        set.setDuration(type == TYPE_SMALL ? SMALL_DURATION : LARGE_DURATION);
        set.setInterpolator(new PathInterpolator(0.2f, 0.0f, 0.2f, 1.0f));
        return set;
    }
}
