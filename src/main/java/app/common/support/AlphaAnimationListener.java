/*
 * An animator listener that copies each animated Float value into the view's alpha, so a float
 * ValueAnimator fades the view frame by frame.
 */
package app.common.support;

import android.animation.ValueAnimator;
import android.view.View;

import com.huawei.abilitygallery.util.FaLog;

/**
 * alpha动画更新回调监听器
 *
 *
 */
public final class AlphaAnimationListener implements ValueAnimator.AnimatorUpdateListener {
    public final View view;

    public AlphaAnimationListener(View view) {
        this.view = view;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        Object animatedValue = animation.getAnimatedValue();
        // Non-Float values, including null, are logged and skipped, and the alpha stays at its
        // last value.
        if (!(animatedValue instanceof Float)) {
            FaLog.error("AnimUtil", "alphaAnimator value is null");
        } else {
            view.setAlpha((Float) animatedValue);
        }
    }
}
