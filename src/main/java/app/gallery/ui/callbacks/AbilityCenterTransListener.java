/*
 * Moves the service discovery view vertically while an animator runs, writing each frame's
 * animated value to its translationY on the owning main view.
 */
package app.gallery.ui.callbacks;

import android.animation.ValueAnimator;

import com.huawei.abilitygallery.ui.view.AbilityCenterMainView;
import com.huawei.abilitygallery.util.FaLog;

public final class AbilityCenterTransListener implements ValueAnimator.AnimatorUpdateListener {
    public final AbilityCenterMainView view;

    @Override
    public final void onAnimationUpdate(ValueAnimator animator) {
        Float f;
        AbilityCenterMainView abilityCenterMainView = this.view;
        Object animatedFraction = animator.getAnimatedValue();
        // Non-Float values become null and only log an error, which leaves the translation where
        // it was for that frame.
        if (animatedFraction instanceof Float) {
            f = (Float) animatedFraction;
        } else {
            f = null;
        }
        if (f == null) {
            FaLog.error("AbilityCenterMainView", "transAnimatorDiscovery value is null");
        } else {
            abilityCenterMainView.mServiceDiscoveryView.setTranslationY(f.floatValue());
        }
    }

    public AbilityCenterTransListener(AbilityCenterMainView abilityCenterMainView) {
        this.view = abilityCenterMainView;
    }
}
