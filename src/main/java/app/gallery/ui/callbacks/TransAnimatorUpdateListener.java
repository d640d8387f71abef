/*
 * Applies each animated value as the vertical translation of both the portrait and landscape
 * banner layouts, so the two layouts always move by the same amount.
 */
package app.gallery.ui.callbacks;

import android.animation.ValueAnimator;

import com.huawei.abilitygallery.ui.view.AbilityCenterBasicView;
import com.huawei.abilitygallery.util.FaLog;

public final class TransAnimatorUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final AbilityCenterBasicView abilityCenterView;

    public TransAnimatorUpdateListener(AbilityCenterBasicView abilityCenterBasicView) {
        abilityCenterView = abilityCenterBasicView;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        Object animatedValue = valueAnimator.getAnimatedValue();
        // A value that is not a Float, including null, is only logged and that frame leaves both
        // banners where they are.
        if (!(animatedValue instanceof Float)) {
            FaLog.error("AbilityCenterBasicView", "transAnimatorDiscovery value is empty");
        } else {
            float floatValue = (Float) animatedValue;
            abilityCenterView.portraitBannerLayout.setTranslationY(floatValue);
            abilityCenterView.landscapeBannerLayout.setTranslationY(floatValue);
        }
    }
}
