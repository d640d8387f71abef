/*
 * Listens to one item's remove animation in CustomItemAnimator. It reports the start and finish of
 * the remove for the holder and restores full alpha on end. It then drops the holder from
 * removeAnimations before dispatchFinishedWhenDone checks for other running animations.
 */
package ability.gallery.formanim;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.view.ViewPropertyAnimator;

import androidx.recyclerview.widget.RecyclerView;

import com.huawei.abilitygallery.ui.view.anim.CustomItemAnimator;

/**
 * remove anim listener
 */
public class RemoveAnimListener extends AnimatorListenerAdapter {
    public final RecyclerView.ViewHolder holder;
    public final View itemView;
    public final ViewPropertyAnimator viewAnimator;
    public final CustomItemAnimator animator;

    public RemoveAnimListener(CustomItemAnimator animator,
            RecyclerView.ViewHolder holder,
            ViewPropertyAnimator viewAnimator,
            View itemView) {
        this.animator = animator;
        this.holder = holder;
        this.viewAnimator = viewAnimator;
        this.itemView = itemView;
    }

    @Override
    public void onAnimationStart(Animator animator) {
        this.animator.dispatchRemoveStarting(this.holder);
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        viewAnimator.setListener(null);
        // Alpha goes back to 1 before the finish is dispatched, so the faded view is not left
        // transparent afterwards.
        itemView.setAlpha(1.0F);
        this.animator.dispatchRemoveFinished(this.holder);
        this.animator.removeAnimations.remove(this.holder);
        CustomItemAnimator.dispatchFinishedWhenDone(this.animator);
    }
}
