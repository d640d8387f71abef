/*
 * Wraps androidx's ItemTouchHelper with an open Callback type and a RecoverAnimation that slides a
 * released view back into place. RecoverAnimation drives a ValueAnimator from 0 to 1. A
 * SwipeAnimatorUpdateListener and a lambda both listen to it, and update turns the fraction into
 * translation. The holder is kept from recycling from start until the first end callback.
 */
package com.huawei.abilitygallery.ui.view.helper;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import ability.myadded.SwipeAnimatorUpdateListener;

/**
 * Drag and swipe support of the card lists (my services, recently used, quick-center edit). The
 * touch handling, the drag itself and the dropping are androidx's ItemTouchHelper; the lists give
 * their rules through a {@link Callback}.
 */
public class HwItemTouchHelper extends ItemTouchHelper {
    /**
     * @param callback the rules of the list: movement flags, moves, drops and drawing
     */
    public HwItemTouchHelper(@NonNull Callback callback) {
        super(callback);
    }

    /**
     * The rules a list gives to the helper; see ItemTouchHelper.Callback. makeMovementFlags builds
     * the flags that getMovementFlags returns.
     */
    public abstract static class Callback extends ItemTouchHelper.Callback {
    }

    /**
     * Moves a released item view from where the finger left it (startDx, startDy) back to its place
     * (targetX, targetY). The animator's fraction is copied into {@link #fraction} by a
     * SwipeAnimatorUpdateListener, and each update places the view at the interpolated offset.
     */
    public static class RecoverAnimation extends AnimatorListenerAdapter {
        public final RecyclerView.ViewHolder viewHolder;

        public final float startDx;

        public final float startDy;

        public final float targetX;

        public final float targetY;

        public final ValueAnimator valueAnimator;

        /**
         * Progress from 0 to 1; cancel forces it to 1 so the view lands on its target.
         */
        public float fraction;

        /**
         * Last translation applied by update, in pixels.
         */
        public float x;

        public float y;

        /**
         * Set by the first onAnimationEnd, so recycling is turned back on only once.
         */
        public boolean ended = false;

        public RecoverAnimation(RecyclerView.ViewHolder viewHolder, float startDx, float startDy, float targetX,
            float targetY) {
            this.viewHolder = viewHolder;
            this.startDx = startDx;
            this.startDy = startDy;
            this.targetX = targetX;
            this.targetY = targetY;
            valueAnimator = ValueAnimator.ofFloat(0.0F, 1.0F);
            // Update listeners run in the order they were added, so each frame's update reads the
            // fraction just copied.
            valueAnimator.addUpdateListener(new SwipeAnimatorUpdateListener(this));
            valueAnimator.addUpdateListener(animation -> update());
            valueAnimator.setTarget(viewHolder.itemView);
            valueAnimator.addListener(this);
            fraction = 0.0F;
        }

        public void setDuration(long duration) {
            valueAnimator.setDuration(duration);
        }

        public void start() {
            // Recycling is blocked while the view slides so the holder is not reused
            // mid-animation.
            viewHolder.setIsRecyclable(false);
            valueAnimator.start();
        }

        public void cancel() {
            valueAnimator.cancel();
        }

        /**
         * Places the view at the offset that belongs to the current fraction.
         */
        public void update() {
            // An axis whose start equals its target keeps its current translation instead of being
            // interpolated. Example: startDx 300 and targetX 0 at fraction 0.25 give x 225.
            x = startDx == targetX ? viewHolder.itemView.getTranslationX()
                : startDx + fraction * (targetX - startDx);
            y = startDy == targetY ? viewHolder.itemView.getTranslationY()
                : startDy + fraction * (targetY - startDy);
            viewHolder.itemView.setTranslationX(x);
            viewHolder.itemView.setTranslationY(y);
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            if (!ended) {
                viewHolder.setIsRecyclable(true);
            }
            ended = true;
        }

        @Override
        public void onAnimationCancel(Animator animation) {
            // Cancelling snaps the view to its target by applying fraction 1.
            fraction = 1.0F;
            update();
        }
    }
}
