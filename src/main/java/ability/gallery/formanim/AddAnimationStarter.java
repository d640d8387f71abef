/*
 * Fades in every view holder in a pending batch of added items, then empties the batch and removes
 * that list from the animator's additionsList.
 */
package ability.gallery.formanim;

import android.view.View;
import android.view.ViewPropertyAnimator;

import androidx.recyclerview.widget.RecyclerView;

import com.huawei.abilitygallery.ui.view.anim.CustomItemAnimator;

import java.util.ArrayList;

/**
 * add Animation Starter.
 */
public final class AddAnimationStarter implements Runnable {
    public final CustomItemAnimator animator;

    public final ArrayList pendingAdds;

    public AddAnimationStarter(CustomItemAnimator animator, ArrayList pendingAdds) {
        this.animator = animator;
        this.pendingAdds = pendingAdds;
    }

    @Override
    public void run() {
        // The unchecked cast relies on the raw list holding only view holders; any other element
        // type throws ClassCastException here.
        for (RecyclerView.ViewHolder holder : (ArrayList<RecyclerView.ViewHolder>) pendingAdds) {
            View itemView = holder.itemView;
            ViewPropertyAnimator animation = itemView.animate();
            // The holder is added to addAnimations before start(), so it is already tracked when
            // its fade begins.
            animator.addAnimations.add(holder);
            animation.alpha(1.0F).setDuration(animator.getAddDuration())
                    .setListener(new AddAnimListener(animator, holder, itemView, animation))
                    .start();
        }
        // The batch is cleared only after every fade has started; the same list object is then
        // removed from additionsList.
        pendingAdds.clear();
        animator.additionsList.remove(pendingAdds);
    }
}
