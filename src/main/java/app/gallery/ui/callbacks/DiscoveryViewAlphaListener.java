/*
 * Per-frame listener that copies a ValueAnimator's current Float value onto the alpha of the main
 * view's service discovery view. An animator carrying this listener fades that child view in or
 * out.
 */
package app.gallery.ui.callbacks;

import android.animation.ValueAnimator;

import com.huawei.abilitygallery.ui.view.AbilityCenterMainView;
import com.huawei.abilitygallery.util.FaLog;

/**
 * AnimatorUpdateListener
 */
public final class DiscoveryViewAlphaListener implements ValueAnimator.AnimatorUpdateListener {

    /**
     * Set once in the constructor. Each frame reads mServiceDiscoveryView through it, so a child
     * replaced on the main view is picked up on the next frame.
     */
    public final AbilityCenterMainView view;

    @Override
    public final void onAnimationUpdate(ValueAnimator animator) {
        AbilityCenterMainView mainView = this.view;
        Object animatedValue = animator.getAnimatedValue();
        // A null or non-Float value skips the frame and leaves the alpha unchanged.
        if (!(animatedValue instanceof Float)) {
            FaLog.error("AbilityCenterMainView", "alphaAnimatorDiscovery value is null");
            return;
        }

        float alpha = (Float) animatedValue;
        // Only serviceDiscoveryView fades; the main view's own alpha is not touched.
        mainView.mServiceDiscoveryView.setAlpha(alpha);
    }

    public DiscoveryViewAlphaListener(AbilityCenterMainView mainView) {
        super();
        this.view = mainView;
    }
}
