/*
 * Listens to the outgoing view of a change animation in CustomItemAnimator, as the counterpart of
 * ChangeAnimListenerNew. It reports the start and finish of the change for changeInfo.oldHolder
 * with the old-item flag true, and resets the view's alpha and translation on end. It then removes
 * that holder from changeAnimations before dispatchFinishedWhenDone checks for remaining work.
 */
package ability.gallery.formanim;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.view.ViewPropertyAnimator;

import com.huawei.abilitygallery.ui.view.anim.CustomItemAnimator;

public class ChangeAnimListenerOld extends AnimatorListenerAdapter {
    public final CustomItemAnimator animator;
    public final CustomItemAnimator.ChangeInfo changeInfo;
    public final View itemView;
    public final ViewPropertyAnimator viewAnimator;

    public ChangeAnimListenerOld(CustomItemAnimator animator, CustomItemAnimator.ChangeInfo changeInfo,
            ViewPropertyAnimator oldViewAnimation,
            View oldView) {
        this.animator = animator;
        this.changeInfo = changeInfo;
        this.viewAnimator = oldViewAnimation;
        this.itemView = oldView;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        this.animator.dispatchChangeStarting(this.changeInfo.oldHolder, true);
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        this.viewAnimator.setListener(null);
        // Alpha and translation go back to rest values before the finish is dispatched, so the
        // view is not left faded or shifted.
        this.itemView.setAlpha(1.0F);
        this.itemView.setTranslationX(0.0F);
        this.itemView.setTranslationY(0.0F);
        this.animator.dispatchChangeFinished(this.changeInfo.oldHolder, true);
        this.animator.changeAnimations.remove(this.changeInfo.oldHolder);
        CustomItemAnimator.dispatchFinishedWhenDone(this.animator);
    }
}
