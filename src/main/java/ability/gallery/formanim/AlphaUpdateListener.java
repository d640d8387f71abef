/*
 * Passes each frame's animated value to the host's form manager container as the container view
 * alpha, and does nothing while that container is null.
 */
package ability.gallery.formanim;

import android.animation.ValueAnimator;

import com.huawei.abilitygallery.ui.view.FormManagerContainer;

/**
 * Alpha Update Listener.
 */
public final class AlphaUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final CardEnterAnim host;

    public AlphaUpdateListener(CardEnterAnim cardEnterAnim) {
        host = cardEnterAnim;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // The cast assumes a float-valued animator, such as one built with ValueAnimator.ofFloat;
        // any other value type throws ClassCastException.
        final float alpha = (float) animation.getAnimatedValue();
        FormManagerContainer formManagerContainer = host.formManagerContainer;
        if (formManagerContainer != null) {
            formManagerContainer.setContainerViewAlpha(alpha);
        }
    }
}
