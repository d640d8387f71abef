/*
 * On each animation frame, copies the animated value onto the root view held by the dismiss
 * animation's view holder as its alpha, fading the window.
 */
package torrifen.ui.actions;

import android.animation.ValueAnimator;

import com.huawei.abilitygallery.util.FaLog;
import com.huawei.quickabilitycenter.utils.anim.QuickViewDismissAnimation;

/**
 * Listener used to apply the animated alpha to the window root view.
 */
public final class DismissAlphaListener implements ValueAnimator.AnimatorUpdateListener {
    public final QuickViewDismissAnimation dismissAnimation;

    public DismissAlphaListener(QuickViewDismissAnimation dismissAnimation) {
        this.dismissAnimation = dismissAnimation;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        Object animatedValue = animation.getAnimatedValue();
        // Null or any non-Float value is logged and the frame skipped, leaving the alpha set by
        // the last valid frame.
        if (!(animatedValue instanceof Float)) {
            FaLog.error("QuickViewDismissAnimation", "dismissWindowAlpha animation value is null");
        } else {
            float floatValue = (Float) animatedValue;
            dismissAnimation.mViewHolder.getRootView().setAlpha(floatValue);
        }
    }
}
