/*
 * Drives the fade of the ability center banners: an animator calls onAnimationUpdate on each
 * frame, and the listener copies the animated value into the alpha of the view's portrait and
 * landscape banner layouts.
 */
package app.gallery.ui.callbacks;

import android.animation.ValueAnimator;

import com.huawei.abilitygallery.ui.view.AbilityCenterBasicView;
import com.huawei.abilitygallery.util.FaLog;

public final class AbilityCenterAlphaListener implements ValueAnimator.AnimatorUpdateListener {
    public final AbilityCenterBasicView view;

    @Override
    public final void onAnimationUpdate(ValueAnimator animator) {
        AbilityCenterBasicView abilityCenterBasicView = this.view;
        Object animatedFraction = animator.getAnimatedValue();
        // A frame whose value is not a Float is logged and skipped, so both layouts keep their
        // last alpha.
        if (!(animatedFraction instanceof Float)) {
            FaLog.error("AbilityCenterBasicView", "alphaAnimatorDiscovery value is empty");
            return;
        }
        float fraction = ((Float) animatedFraction).floatValue();
        abilityCenterBasicView.portraitBannerLayout.setAlpha(fraction);
        abilityCenterBasicView.landscapeBannerLayout.setAlpha(fraction);
    }

    public AbilityCenterAlphaListener(AbilityCenterBasicView abilityCenterBasicView) {
        this.view = abilityCenterBasicView;
    }
}
