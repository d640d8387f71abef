/*
 * Collects the remove, move, change and add requests that RecyclerView makes during a layout pass
 * into pending lists, then starts them in runPendingAnimations with delays so each stage follows
 * the one before. Each request first ends any animation already on its holder through
 * resetAnimation, so a view is not held in two lists at once. Started batches go into movesList,
 * changesList and additionsList, and running holders sit in the *Animations lists. isRunning reads
 * all of these, so the final dispatchAnimationsFinished fires only once every list is empty.
 * endAnimation and endAnimations jump items to their end state and send their finish callbacks.
 */
package com.huawei.abilitygallery.ui.view.anim;

import android.view.View;
import android.view.ViewPropertyAnimator;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import ability.gallery.formanim.AddAnimationStarter;
import ability.gallery.formanim.ChangeAnimationStarter;
import ability.gallery.formanim.PendingMoveRunnable;
import ability.gallery.formanim.RemoveAnimListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Item animator of the card and message lists: removed items fade out, the remaining items slide to
 * their new places, changed items cross-fade and added items fade in, in that order. The batches and
 * the running animations are public so that the starters and listeners in ability.gallery.formanim
 * can run them and report back through dispatchFinishedWhenDone.
 */
public class CustomItemAnimator extends SimpleItemAnimator {
    /**
     * Batches of additions waiting for the removals, moves and changes before them.
     */
    public ArrayList<ArrayList<RecyclerView.ViewHolder>> additionsList = new ArrayList<>();

    /**
     * Batches of moves waiting for the removals before them.
     */
    public ArrayList<ArrayList<MoveInfo>> movesList = new ArrayList<>();

    /**
     * Batches of changes waiting for the removals before them.
     */
    public ArrayList<ArrayList<ChangeInfo>> changesList = new ArrayList<>();

    /**
     * Holders with a running fade-in; isRunning reads this list and endAnimations cancels them.
     */
    public ArrayList<RecyclerView.ViewHolder> addAnimations = new ArrayList<>();

    /**
     * Holders with a running slide; isRunning reads this list and endAnimations cancels them.
     */
    public ArrayList<RecyclerView.ViewHolder> moveAnimations = new ArrayList<>();

    /**
     * Filled by animateRemoveImpl just before each fade-out starts, so isRunning is already true
     * during the fade.
     */
    public ArrayList<RecyclerView.ViewHolder> removeAnimations = new ArrayList<>();

    /**
     * Holders with a running cross-fade; isRunning reads this list and endAnimations cancels them.
     */
    public ArrayList<RecyclerView.ViewHolder> changeAnimations = new ArrayList<>();

    /**
     * Removals requested in the current layout pass; runPendingAnimations starts them at once and
     * clears the list.
     */
    private final ArrayList<RecyclerView.ViewHolder> pendingRemovals = new ArrayList<>();

    /**
     * Additions of this pass, whose views animateAdd has already set to alpha 0.
     */
    private final ArrayList<RecyclerView.ViewHolder> pendingAdditions = new ArrayList<>();

    /**
     * Moves of this pass, each view already translated back to its old place.
     */
    private final ArrayList<MoveInfo> pendingMoves = new ArrayList<>();

    /**
     * Changes of this pass; the new holder's view already sits over the old one, invisible.
     */
    private final ArrayList<ChangeInfo> pendingChanges = new ArrayList<>();

    /**
     * A holder moved from (fromX, fromY) to (toX, toY); its view is translated back to the old place
     * and then animated to zero translation.
     */
    public static class MoveInfo {
        public RecyclerView.ViewHolder holder;

        /**
         * Includes any translation the view still had when the move was requested, as worked out
         * in animateMove.
         */
        public int fromX;

        public int fromY;

        public int toX;

        public int toY;

        public MoveInfo(RecyclerView.ViewHolder holder, int fromX, int fromY, int toX, int toY) {
            this.holder = holder;
            this.fromX = fromX;
            this.fromY = fromY;
            this.toX = toX;
            this.toY = toY;
        }
    }

    /**
     * A change from oldHolder to newHolder; either side is set to null once its animation is ended
     * early.
     */
    public static class ChangeInfo {
        public RecyclerView.ViewHolder oldHolder;

        public RecyclerView.ViewHolder newHolder;

        public int fromX;

        public int fromY;

        public int toX;

        public int toY;

        public ChangeInfo(RecyclerView.ViewHolder oldHolder, RecyclerView.ViewHolder newHolder, int fromX,
            int fromY, int toX, int toY) {
            this.oldHolder = oldHolder;
            this.newHolder = newHolder;
            this.fromX = fromX;
            this.fromY = fromY;
            this.toX = toX;
            this.toY = toY;
        }
    }

    /**
     * Tells the RecyclerView that all item animations are over once nothing runs or waits any more.
     *
     * @param animator the animator whose animation just ended
     */
    public static void dispatchFinishedWhenDone(CustomItemAnimator animator) {
        // Only the last animation to end sees every list empty and triggers the RecyclerView
        // callback; earlier calls do nothing.
        if (!animator.isRunning()) {
            animator.dispatchAnimationsFinished();
        }
    }

    @Override
    public boolean animateRemove(RecyclerView.ViewHolder holder) {
        // Ends anything already running on the holder; the fade itself waits for
        // runPendingAnimations.
        resetAnimation(holder);
        pendingRemovals.add(holder);
        return true;
    }

    @Override
    public boolean animateAdd(RecyclerView.ViewHolder holder) {
        resetAnimation(holder);
        // Made invisible now so the item does not show at full alpha before its delayed fade-in
        // starts.
        holder.itemView.setAlpha(0.0F);
        pendingAdditions.add(holder);
        return true;
    }

    @Override
    public boolean animateMove(RecyclerView.ViewHolder holder, int fromX, int fromY, int toX, int toY) {
        View view = holder.itemView;
        // Translation is read before resetAnimation, because ending an earlier move sets it back
        // to zero; adding it makes the move continue from where the view is shown.
        int startX = fromX + (int) view.getTranslationX();
        int startY = fromY + (int) view.getTranslationY();
        resetAnimation(holder);
        // Example: fromX 100 with translationX -20 gives startX 80; with toX 200, deltaX is 120
        // and the view gets translationX -120, so it appears at 80.
        int deltaX = toX - startX;
        int deltaY = toY - startY;
        // Nothing to animate: the move is reported finished at once, and false tells RecyclerView
        // this request needs no runPendingAnimations call.
        if (deltaX == 0 && deltaY == 0) {
            dispatchMoveFinished(holder);
            return false;
        }
        if (deltaX != 0) {
            // The view is already laid out at (toX, toY); the negative translation shows it at the
            // start point until the animation brings translation back to zero.
            view.setTranslationX(-deltaX);
        }
        if (deltaY != 0) {
            view.setTranslationY(-deltaY);
        }
        pendingMoves.add(new MoveInfo(holder, startX, startY, toX, toY));
        return true;
    }

    @Override
    public boolean animateChange(RecyclerView.ViewHolder oldHolder, RecyclerView.ViewHolder newHolder,
        int fromX, int fromY, int toX, int toY) {
        if (oldHolder == newHolder) {
            // The same holder rebound in place: only its position can have changed.
            return animateMove(oldHolder, fromX, fromY, toX, toY);
        }
        // The old view's shown translation and alpha are saved because resetAnimation may change
        // them, then restored so the cross-fade starts from what is on screen.
        float oldTranslationX = oldHolder.itemView.getTranslationX();
        float oldTranslationY = oldHolder.itemView.getTranslationY();
        float oldAlpha = oldHolder.itemView.getAlpha();
        resetAnimation(oldHolder);
        // Example: fromX 0, toX 50 and an old translation of 10 give deltaX 40; the new view, laid
        // out at 50, gets translationX -40 and so sits at 10, over the old view.
        int deltaX = (int) (toX - fromX - oldTranslationX);
        int deltaY = (int) (toY - fromY - oldTranslationY);
        oldHolder.itemView.setTranslationX(oldTranslationX);
        oldHolder.itemView.setTranslationY(oldTranslationY);
        oldHolder.itemView.setAlpha(oldAlpha);
        // newHolder may be null; then only the old holder is prepared and recorded.
        if (newHolder != null) {
            resetAnimation(newHolder);
            newHolder.itemView.setTranslationX(-deltaX);
            newHolder.itemView.setTranslationY(-deltaY);
            newHolder.itemView.setAlpha(0.0F);
        }
        pendingChanges.add(new ChangeInfo(oldHolder, newHolder, fromX, fromY, toX, toY));
        return true;
    }

    @Override
    public void runPendingAnimations() {
        // The flags are taken before the lists are cleared, since they decide every delay below.
        boolean hasRemovals = !pendingRemovals.isEmpty();
        boolean hasMoves = !pendingMoves.isEmpty();
        boolean hasChanges = !pendingChanges.isEmpty();
        boolean hasAdditions = !pendingAdditions.isEmpty();
        if (!hasRemovals && !hasMoves && !hasChanges && !hasAdditions) {
            return;
        }
        // Removals start at once; moves, changes and additions wait for them.
        for (RecyclerView.ViewHolder holder : pendingRemovals) {
            animateRemoveImpl(holder);
        }
        pendingRemovals.clear();
        long removeDuration = hasRemovals ? getRemoveDuration() : 0L;
        if (hasMoves) {
            // A copy is kept in movesList, so endAnimation can still find the batch while
            // pendingMoves is reused for the next pass.
            ArrayList<MoveInfo> moves = new ArrayList<>(pendingMoves);
            movesList.add(moves);
            pendingMoves.clear();
            Runnable mover = new PendingMoveRunnable(this, moves);
            if (hasRemovals) {
                // Posted on the first view of the batch with the remove duration as delay, so the
                // moves begin after the removed items have faded.
                moves.get(0).holder.itemView.postOnAnimationDelayed(mover, removeDuration);
            } else {
                mover.run();
            }
        }
        if (hasChanges) {
            ArrayList<ChangeInfo> changes = new ArrayList<>(pendingChanges);
            changesList.add(changes);
            pendingChanges.clear();
            Runnable changer = new ChangeAnimationStarter(this, changes);
            if (hasRemovals) {
                changes.get(0).oldHolder.itemView.postOnAnimationDelayed(changer, removeDuration);
            } else {
                changer.run();
            }
        }
        if (hasAdditions) {
            ArrayList<RecyclerView.ViewHolder> additions = new ArrayList<>(pendingAdditions);
            additionsList.add(additions);
            pendingAdditions.clear();
            Runnable adder = new AddAnimationStarter(this, additions);
            // Additions wait for the removals plus the longer of moves and changes, since those
            // two start together. Example: remove 120 ms, move 250 ms and change 200 ms give a
            // delay of 370 ms.
            if (hasRemovals || hasMoves || hasChanges) {
                long moveDuration = hasMoves ? getMoveDuration() : 0L;
                long changeDuration = hasChanges ? getChangeDuration() : 0L;
                long delay = removeDuration + Math.max(moveDuration, changeDuration);
                additions.get(0).itemView.postOnAnimationDelayed(adder, delay);
            } else {
                adder.run();
            }
        }
    }

    private void animateRemoveImpl(RecyclerView.ViewHolder holder) {
        View view = holder.itemView;
        ViewPropertyAnimator animation = view.animate();
        removeAnimations.add(holder);
        // RemoveAnimListener receives this animator, the holder, the property animator and the
        // view so it can finish the removal when the fade ends.
        animation.setDuration(getRemoveDuration()).alpha(0.0F)
            .setListener(new RemoveAnimListener(this, holder, animation, view)).start();
    }

    @Override
    public void endAnimation(@NonNull RecyclerView.ViewHolder item) {
        View view = item.itemView;
        // Cancelling runs the listeners of a started animation, which dispatch its end.
        view.animate().cancel();
        // A pending move is ended by clearing the translation that animateMove gave it and
        // reporting it finished; the reverse loop lets entries be removed by index.
        for (int i = pendingMoves.size() - 1; i >= 0; i--) {
            if (pendingMoves.get(i).holder == item) {
                view.setTranslationY(0.0F);
                view.setTranslationX(0.0F);
                dispatchMoveFinished(item);
                pendingMoves.remove(i);
            }
        }
        // Each pending change holding the item as old or new has that side ended; an entry is
        // dropped only once both sides are null.
        endChangeAnimation(pendingChanges, item);
        // A pending removal never started, so its view is brought back to full alpha and reported
        // removed.
        if (pendingRemovals.remove(item)) {
            view.setAlpha(1.0F);
            dispatchRemoveFinished(item);
        }
        if (pendingAdditions.remove(item)) {
            view.setAlpha(1.0F);
            dispatchAddFinished(item);
        }
        // Then the started batches; a batch emptied here is dropped so isRunning can turn false.
        for (int i = changesList.size() - 1; i >= 0; i--) {
            ArrayList<ChangeInfo> changes = changesList.get(i);
            endChangeAnimation(changes, item);
            if (changes.isEmpty()) {
                changesList.remove(i);
            }
        }
        for (int i = movesList.size() - 1; i >= 0; i--) {
            ArrayList<MoveInfo> moves = movesList.get(i);
            for (int j = moves.size() - 1; j >= 0; j--) {
                if (moves.get(j).holder == item) {
                    view.setTranslationY(0.0F);
                    view.setTranslationX(0.0F);
                    dispatchMoveFinished(item);
                    moves.remove(j);
                    if (moves.isEmpty()) {
                        movesList.remove(i);
                    }
                    // Only the first match in a batch is ended before moving to the next batch.
                    break;
                }
            }
        }
        for (int i = additionsList.size() - 1; i >= 0; i--) {
            ArrayList<RecyclerView.ViewHolder> additions = additionsList.get(i);
            if (additions.remove(item)) {
                view.setAlpha(1.0F);
                dispatchAddFinished(item);
                if (additions.isEmpty()) {
                    additionsList.remove(i);
                }
            }
        }
        // Sends the global finish if this item was the last thing left in any list.
        dispatchFinishedWhenDone(this);
    }

    /**
     * Walks backwards so removing an entry keeps the remaining indexes valid.
     */
    private void endChangeAnimation(List<ChangeInfo> infoList, RecyclerView.ViewHolder item) {
        for (int i = infoList.size() - 1; i >= 0; i--) {
            ChangeInfo changeInfo = infoList.get(i);
            if (endChangeAnimationIfNecessary(changeInfo, item)
                && changeInfo.oldHolder == null && changeInfo.newHolder == null) {
                infoList.remove(changeInfo);
            }
        }
    }

    /**
     * Ends whichever sides of the change are still set.
     */
    private void endChangeAnimationIfNecessary(ChangeInfo changeInfo) {
        if (changeInfo.oldHolder != null) {
            endChangeAnimationIfNecessary(changeInfo, changeInfo.oldHolder);
        }
        if (changeInfo.newHolder != null) {
            endChangeAnimationIfNecessary(changeInfo, changeInfo.newHolder);
        }
    }

    /**
     * Returns true when the item is one side of the change: that side is nulled, its view reset to
     * full alpha and zero translation, and the finish reported with oldItem true for the old
     * holder.
     */
    private boolean endChangeAnimationIfNecessary(ChangeInfo changeInfo, RecyclerView.ViewHolder item) {
        boolean oldItem;
        if (changeInfo.newHolder == item) {
            changeInfo.newHolder = null;
            oldItem = false;
        } else if (changeInfo.oldHolder == item) {
            changeInfo.oldHolder = null;
            oldItem = true;
        } else {
            return false;
        }
        item.itemView.setAlpha(1.0F);
        item.itemView.setTranslationX(0.0F);
        item.itemView.setTranslationY(0.0F);
        dispatchChangeFinished(item, oldItem);
        return true;
    }

    private void resetAnimation(RecyclerView.ViewHolder holder) {
        // The interpolator is reset so one set by an earlier animation does not carry over;
        // endAnimation then brings the holder to its end state and out of every list.
        holder.itemView.animate().setInterpolator(null);
        endAnimation(holder);
    }

    @Override
    public boolean isRunning() {
        return !pendingAdditions.isEmpty() || !pendingChanges.isEmpty() || !pendingMoves.isEmpty()
            || !pendingRemovals.isEmpty() || !moveAnimations.isEmpty() || !removeAnimations.isEmpty()
            || !addAnimations.isEmpty() || !changeAnimations.isEmpty() || !movesList.isEmpty()
            || !additionsList.isEmpty() || !changesList.isEmpty();
    }

    @Override
    public void endAnimations() {
        // Pending requests are ended first: moves and additions are set to their end state,
        // removals are only reported, and changes end on both sides.
        for (int i = pendingMoves.size() - 1; i >= 0; i--) {
            MoveInfo item = pendingMoves.get(i);
            item.holder.itemView.setTranslationY(0.0F);
            item.holder.itemView.setTranslationX(0.0F);
            dispatchMoveFinished(item.holder);
            pendingMoves.remove(i);
        }
        for (int i = pendingRemovals.size() - 1; i >= 0; i--) {
            dispatchRemoveFinished(pendingRemovals.get(i));
            pendingRemovals.remove(i);
        }
        for (int i = pendingAdditions.size() - 1; i >= 0; i--) {
            RecyclerView.ViewHolder item = pendingAdditions.get(i);
            item.itemView.setAlpha(1.0F);
            dispatchAddFinished(item);
            pendingAdditions.remove(i);
        }
        for (int i = pendingChanges.size() - 1; i >= 0; i--) {
            endChangeAnimationIfNecessary(pendingChanges.get(i));
        }
        pendingChanges.clear();
        // If nothing had started, there is nothing further to end.
        if (!isRunning()) {
            return;
        }
        for (int i = movesList.size() - 1; i >= 0; i--) {
            ArrayList<MoveInfo> moves = movesList.get(i);
            for (int j = moves.size() - 1; j >= 0; j--) {
                MoveInfo moveInfo = moves.get(j);
                moveInfo.holder.itemView.setTranslationY(0.0F);
                moveInfo.holder.itemView.setTranslationX(0.0F);
                dispatchMoveFinished(moveInfo.holder);
                moves.remove(j);
            }
            movesList.remove(i);
        }
        for (int i = additionsList.size() - 1; i >= 0; i--) {
            ArrayList<RecyclerView.ViewHolder> additions = additionsList.get(i);
            for (int j = additions.size() - 1; j >= 0; j--) {
                RecyclerView.ViewHolder item = additions.get(j);
                item.itemView.setAlpha(1.0F);
                dispatchAddFinished(item);
                additions.remove(j);
            }
            additionsList.remove(i);
        }
        for (int i = changesList.size() - 1; i >= 0; i--) {
            ArrayList<ChangeInfo> changes = changesList.get(i);
            for (int j = changes.size() - 1; j >= 0; j--) {
                endChangeAnimationIfNecessary(changes.get(j));
            }
            changesList.remove(i);
        }
        // Running animations are cancelled last, then the global finish is sent.
        cancelAll(removeAnimations);
        cancelAll(moveAnimations);
        cancelAll(addAnimations);
        cancelAll(changeAnimations);
        dispatchAnimationsFinished();
    }

    private void cancelAll(List<RecyclerView.ViewHolder> viewHolders) {
        for (int i = viewHolders.size() - 1; i >= 0; i--) {
            viewHolders.get(i).itemView.animate().cancel();
        }
    }

    @Override
    public boolean canReuseUpdatedViewHolder(@NonNull RecyclerView.ViewHolder viewHolder,
        @NonNull List<Object> payloads) {
        // With a payload the holder is rebound in place and no cross-fade is needed.
        return !payloads.isEmpty() || super.canReuseUpdatedViewHolder(viewHolder, payloads);
    }
}
