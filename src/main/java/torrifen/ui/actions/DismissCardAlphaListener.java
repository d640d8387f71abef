/*
 * Each animation frame applies one alpha value to the root and main views from the dismiss
 * animation's view holder, then to the card layout and, when the main view is not in its
 * GUI-or-empty state, to the extra view, so they fade together.
 */
package torrifen.ui.actions;

import android.animation.ValueAnimator;
import android.view.View;

import com.huawei.abilitygallery.util.FaLog;
import com.huawei.quickabilitycenter.component.TorriFenMainView;
import com.huawei.quickabilitycenter.utils.anim.QuickViewDismissAnimation;

/**
 * Listener used to apply the animated alpha to the window, the main view and the card layout.
 */
public final class DismissCardAlphaListener implements ValueAnimator.AnimatorUpdateListener {
    public final QuickViewDismissAnimation dismissAnimation;
    public final View cardLayout;
    public final TorriFenMainView mainView;
    public final View extraView;

    public DismissCardAlphaListener(QuickViewDismissAnimation dismissAnimation,
            View cardLayout, TorriFenMainView mainView, View extraView) {
        this.dismissAnimation = dismissAnimation;
        this.cardLayout = cardLayout;
        this.mainView = mainView;
        this.extraView = extraView;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        Object animatedValue = animation.getAnimatedValue();
        // Non-Float values, null included, skip the whole frame.
        if (!(animatedValue instanceof Float)) {
            FaLog.error("QuickViewDismissAnimation", "dismissWindowAlpha animation value is null");
        } else {
            float floatValue = (Float) animatedValue;
            dismissAnimation.mViewHolder.getRootView().setAlpha(floatValue);
            dismissAnimation.mViewHolder.getMainView().setAlpha(floatValue);
            // Root and main views are already faded by this point, so a null card layout only
            // keeps the card and extra view from following; at 0.5 the window is half faded while
            // the card keeps its prior alpha.
            if (cardLayout == null) {
                FaLog.error("QuickViewDismissAnimation", "cardLayout is null");
            } else {
                cardLayout.setAlpha(floatValue);
                // The extra view is faded only alongside a non-null card layout.
                if (!mainView.isShowGuiOrEmpty()) {
                    extraView.setAlpha(floatValue);
                }
            }
        }
    }
}
