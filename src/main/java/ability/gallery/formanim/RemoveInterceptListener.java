/*
 * Ends the alpha fade phase on end or cancel by turning interception off on the given layout. When
 * both the host's form manager container and its intercept layout are set, it also removes the
 * intercept layout from the container and refreshes the container.
 */
package ability.gallery.formanim;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.huawei.abilitygallery.ui.view.RelativeInterceptLayout;

/**
 * Remove Intercept Listener.
 */
public class RemoveInterceptListener extends AnimatorListenerAdapter {
    public final CardEnterAnim host;
    public final RelativeInterceptLayout layout;

    public RemoveInterceptListener(
        CardEnterAnim cardEnterAnim, RelativeInterceptLayout interceptLayout) {
        host = cardEnterAnim;
        layout = interceptLayout;
    }

    /**
     * Android's Animator follows onAnimationCancel with onAnimationEnd, so on cancel the removal
     * and refresh run twice.
     */
    @Override
    public void onAnimationCancel(Animator animation) {
        super.onAnimationCancel(animation);
        // Interception is cleared before the null check, so it is switched off even when the
        // container or the intercept layout is missing.
        layout.setIsIntercept(false);
        if (host.formManagerContainer != null && host.interceptLayout != null) {
            host.formManagerContainer.removeView(host.interceptLayout);
            host.formManagerContainer.refreshContainer();
        }
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        layout.setIsIntercept(false);
        if (host.formManagerContainer != null && host.interceptLayout != null) {
            host.formManagerContainer.removeView(host.interceptLayout);
            host.formManagerContainer.refreshContainer();
        }
    }
}
