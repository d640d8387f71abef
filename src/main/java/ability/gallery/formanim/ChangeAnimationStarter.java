/*
 * Runs a pending batch of change animations over the animator's change duration. For each
 * ChangeInfo, the old holder's view slides by the from-to offset while fading out, and the new
 * holder's view animates back to zero translation while fading in. Each animated holder is added
 * to changeAnimations before its animation starts. Afterwards the batch is cleared and removed
 * from changesList.
 */
package ability.gallery.formanim;

import android.view.View;
import android.view.ViewPropertyAnimator;

import androidx.recyclerview.widget.RecyclerView;

import com.huawei.abilitygallery.ui.view.anim.CustomItemAnimator;

import java.util.ArrayList;

/**
 * change Animation Starter.
 */
public final class ChangeAnimationStarter implements Runnable {
    public final CustomItemAnimator animator;
    public final ArrayList pendingChanges;

    public ChangeAnimationStarter(CustomItemAnimator animator, ArrayList pendingChanges) {
        this.animator = animator;
        this.pendingChanges = pendingChanges;
    }

    @Override
    public void run() {
        for (CustomItemAnimator.ChangeInfo changeInfo
                : (ArrayList<CustomItemAnimator.ChangeInfo>) pendingChanges) {
            RecyclerView.ViewHolder oldHolder = changeInfo.oldHolder;
            // Either holder may be null, and a null side simply gets no animation, so a change
            // with one holder animates only that view.
            View newView = null;
            View oldView;
            if (oldHolder == null) {
                oldView = null;
            } else {
                oldView = oldHolder.itemView;
            }
            RecyclerView.ViewHolder newHolder = changeInfo.newHolder;
            if (newHolder != null) {
                newView = newHolder.itemView;
            }
            if (oldView != null) {
                ViewPropertyAnimator oldViewAnimation = oldView.animate().setDuration(animator.getChangeDuration());
                animator.changeAnimations.add(changeInfo.oldHolder);
                // For example, fromX 0 and toX 120 set translationX to 120, so the old view ends
                // 120 px right of its layout position, fully transparent.
                oldViewAnimation.translationX(changeInfo.toX - changeInfo.fromX);
                oldViewAnimation.translationY(changeInfo.toY - changeInfo.fromY);
                oldViewAnimation.alpha(0.0F)
                        .setListener(new ChangeAnimListenerOld(animator, changeInfo, oldViewAnimation, oldView))
                        .start();
            }
            if (newView != null) {
                ViewPropertyAnimator newViewAnimation = newView.animate();
                animator.changeAnimations.add(changeInfo.newHolder);
                // Both translations target 0, so whatever offset the new view starts at is
                // animated away while its alpha rises to 1.
                newViewAnimation.translationX(0.0F).translationY(0.0F).setDuration(animator.getChangeDuration())
                        .alpha(1.0F)
                        .setListener(new ChangeAnimListenerNew(animator, changeInfo, newViewAnimation, newView))
                        .start();
            }
        }
        // The list is cleared only after every animation in it has started, and that same list
        // object is then dropped from changesList.
        pendingChanges.clear();
        animator.changesList.remove(pendingChanges);
    }
}
