/*
 * Starts the move animations for one batch of MoveInfo entries, then retires the batch. On each
 * axis it moved, each holder's view animates its translation to 0. The holder is added to the
 * animator's moveAnimations, and its MoveAnimListener removes it again when the animation ends.
 */
package ability.gallery.formanim;

import android.view.View;
import android.view.ViewPropertyAnimator;

import androidx.recyclerview.widget.RecyclerView;

import com.huawei.abilitygallery.ui.view.anim.CustomItemAnimator;

import java.util.ArrayList;

/**
 * pending move runnable
 */
public class PendingMoveRunnable implements Runnable {
    public final CustomItemAnimator animator;
    public final ArrayList mMoveInfos;

    public PendingMoveRunnable(CustomItemAnimator animator, ArrayList<CustomItemAnimator.MoveInfo> arrayList) {
        this.animator = animator;
        mMoveInfos = arrayList;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void run() {
        for (CustomItemAnimator.MoveInfo info : (ArrayList<CustomItemAnimator.MoveInfo>) mMoveInfos) {
            RecyclerView.ViewHolder holder = info.holder;
            View itemView = holder.itemView;
            // Deltas are target minus start: fromX 40 and toX 100 give deltaX 60, so translationX
            // is animated, while a zero delta leaves that axis alone.
            int deltaX = info.toX - info.fromX;
            int deltaY = info.toY - info.fromY;
            if (deltaX != 0) {
                itemView.animate().translationX(0.0F);
            }
            if (deltaY != 0) {
                itemView.animate().translationY(0.0F);
            }
            // animate() returns the same ViewPropertyAnimator as the calls above, so duration and
            // listener apply to the translations already queued.
            ViewPropertyAnimator viewAnimator = itemView.animate();
            this.animator.moveAnimations.add(holder);
            viewAnimator.setDuration(this.animator.getMoveDuration())
                    .setListener(new MoveAnimListener(this.animator, holder, deltaX, itemView, deltaY, viewAnimator))
                    .start();
        }
        // Once its animations have started, the batch is emptied and dropped from movesList.
        mMoveInfos.clear();
        this.animator.movesList.remove(mMoveInfos);
    }
}
