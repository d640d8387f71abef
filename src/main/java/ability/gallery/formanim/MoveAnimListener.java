/*
 * Listens to one item's move animation in CustomItemAnimator. It reports the start and finish of
 * the move for the holder. deltaX and deltaY, the distances the move covers, decide which
 * translations a cancel resets. On end it removes the holder from moveAnimations so
 * dispatchFinishedWhenDone can tell whether all item animations are over.
 */
package ability.gallery.formanim;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.view.ViewPropertyAnimator;

import androidx.recyclerview.widget.RecyclerView;

import com.huawei.abilitygallery.ui.view.anim.CustomItemAnimator;

public class MoveAnimListener extends AnimatorListenerAdapter {
    public final CustomItemAnimator animator;
    public final RecyclerView.ViewHolder holder;
    public final int deltaX;
    public final View itemView;
    public final int deltaY;
    public final ViewPropertyAnimator viewAnimator;

    public MoveAnimListener(CustomItemAnimator animator, RecyclerView.ViewHolder holder, int dX, View view, int dY,
            ViewPropertyAnimator animation) {
        this.animator = animator;
        this.holder = holder;
        this.deltaX = dX;
        this.itemView = view;
        this.deltaY = dY;
        this.viewAnimator = animation;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        this.animator.dispatchMoveStarting(this.holder);
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        // Only an axis that actually moved is reset to 0, which snaps the view to its layout
        // position; the end callback that follows does the bookkeeping.
        if (this.deltaX != 0) {
            this.itemView.setTranslationX(0.0F);
        }

        if (this.deltaY != 0) {
            this.itemView.setTranslationY(0.0F);
        }
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        this.viewAnimator.setListener(null);
        this.animator.dispatchMoveFinished(this.holder);
        this.animator.moveAnimations.remove(this.holder);
        CustomItemAnimator.dispatchFinishedWhenDone(this.animator);
    }
}
