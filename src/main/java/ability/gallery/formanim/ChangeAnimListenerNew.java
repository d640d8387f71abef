/*
 * Listens to the incoming view of a change animation in CustomItemAnimator, as the counterpart of
 * ChangeAnimListenerOld. It reports the start and finish of the change for changeInfo.newHolder
 * with the old-item flag false, and resets the view's alpha and translation on end. It then
 * removes that holder from changeAnimations before dispatchFinishedWhenDone checks for remaining
 * work.
 */
package ability.gallery.formanim;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.view.ViewPropertyAnimator;

import com.huawei.abilitygallery.ui.view.anim.CustomItemAnimator;

public class ChangeAnimListenerNew extends AnimatorListenerAdapter {
    public final CustomItemAnimator animator;
    public final CustomItemAnimator.ChangeInfo changeInfo;
    public final View itemView;
    public final ViewPropertyAnimator viewAnimator;

    public ChangeAnimListenerNew(CustomItemAnimator animator, CustomItemAnimator.ChangeInfo changeInfo,
            ViewPropertyAnimator newViewAnimation, View newView) {
        this.animator = animator;
        this.changeInfo = changeInfo;
        this.viewAnimator = newViewAnimation;
        this.itemView = newView;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        this.animator.dispatchChangeStarting(this.changeInfo.newHolder, false);
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // The listener is detached so the view's shared animator stops reporting to it in later
        // animations.
        this.viewAnimator.setListener(null);
        this.itemView.setAlpha(1.0F);
        this.itemView.setTranslationX(0.0F);
        this.itemView.setTranslationY(0.0F);
        this.animator.dispatchChangeFinished(this.changeInfo.newHolder, false);
        this.animator.changeAnimations.remove(this.changeInfo.newHolder);
        CustomItemAnimator.dispatchFinishedWhenDone(this.animator);
    }
}
