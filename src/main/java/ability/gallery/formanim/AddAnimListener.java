/*
 * Listens to one item's add animation in CustomItemAnimator. It reports the start and finish of
 * the add for the view holder and restores full opacity if the animation is cancelled. On end it
 * removes the holder from addAnimations, so dispatchFinishedWhenDone can tell whether anything
 * else is still running.
 */
package ability.gallery.formanim;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.view.ViewPropertyAnimator;

import androidx.recyclerview.widget.RecyclerView;

import com.huawei.abilitygallery.ui.view.anim.CustomItemAnimator;

public class AddAnimListener extends AnimatorListenerAdapter {
    public final View itemView;
    public final CustomItemAnimator animator;
    public final RecyclerView.ViewHolder holder;
    public final ViewPropertyAnimator viewAnimator;

    public AddAnimListener(CustomItemAnimator animator, RecyclerView.ViewHolder holder, View itemView,
            ViewPropertyAnimator updatedAnimator) {
        this.animator = animator;
        this.holder = holder;
        this.itemView = itemView;
        this.viewAnimator = updatedAnimator;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        this.animator.dispatchAddStarting(this.holder);
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        // Cancel only restores opacity; the end callback that follows a cancel does the
        // bookkeeping.
        this.itemView.setAlpha(1.0F);
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // The listener is detached first so a later animation on the same view's
        // ViewPropertyAnimator does not call back into this one.
        viewAnimator.setListener(null);
        this.animator.dispatchAddFinished(this.holder);
        this.animator.addAnimations.remove(this.holder);
        CustomItemAnimator.dispatchFinishedWhenDone(this.animator);
    }
}
