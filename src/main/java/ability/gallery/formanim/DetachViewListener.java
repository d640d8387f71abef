/*
 * Removes the host's form manager container from its parent ViewGroup when a view Animation ends;
 * start and repeat events are ignored.
 */
package ability.gallery.formanim;

import android.view.ViewGroup;
import android.view.animation.Animation;

/**
 * Removes the form manager container from its parent when the animation ends.
 */
public class DetachViewListener implements Animation.AnimationListener {
    public final CardEnterAnim host;

    public DetachViewListener(CardEnterAnim cardEnterAnim) {
        host = cardEnterAnim;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // The instanceof check is false for a null parent, so an already detached container is
        // left alone; host.formManagerContainer itself must be non-null.
        if (host.formManagerContainer.getParent() instanceof ViewGroup) {
            ((ViewGroup)host.formManagerContainer.getParent()).removeView(host.formManagerContainer);
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
