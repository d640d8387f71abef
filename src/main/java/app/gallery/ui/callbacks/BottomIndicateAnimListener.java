/*
 * Advances the bottom indicator's animation sequence each time one of its animations ends, driven
 * by the view's shared scroll state. It first clears the view's list of running animators, then
 * checks the state. After the first scroll, with no further operation, it tells the scroll
 * listener that a scroll starts. After the enlarge phase it posts a restore task 20 ms later.
 * After the restore phase it switches to the dismiss state and starts a 100 ms fade from 1 to 0
 * with its own end listener.
 */
package app.gallery.ui.callbacks;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;

import com.huawei.abilitygallery.ui.view.BottomIndicateAnimView;

public class BottomIndicateAnimListener extends AnimatorListenerAdapter {
    public final BottomIndicateAnimView bottomIndicateAnimView;

    public BottomIndicateAnimListener(BottomIndicateAnimView bottomIndicateAnimView) {
        this.bottomIndicateAnimView = bottomIndicateAnimView;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        bottomIndicateAnimView.animators.clear();
        if (bottomIndicateAnimView.scrollState == BottomIndicateAnimView.ScrollState.NO_OPERATION_AFTER_FIRST_SCROLL) {
            bottomIndicateAnimView.scrollListener.onScrollStart();
        }
        if (bottomIndicateAnimView.scrollState
                == BottomIndicateAnimView.ScrollState.SECOND_SCROLL_ENLARGE) {
            bottomIndicateAnimView.postDelayed(new BottomIndicateRestoreTask(bottomIndicateAnimView), 20L);
        }
        if (bottomIndicateAnimView.scrollState
                == BottomIndicateAnimView.ScrollState.SECOND_SCROLL_RESTORE) {
            // The state moves to dismiss only after the earlier checks have run, so only this
            // branch acts in this call.
            bottomIndicateAnimView.scrollState = BottomIndicateAnimView.ScrollState.SECOND_SCROLL_DISMISS;
            bottomIndicateAnimView.animators.clear();
            bottomIndicateAnimView.dismissAnimator = ValueAnimator.ofFloat(1.0F, 0.0F).setDuration(100L);
            bottomIndicateAnimView.dismissAnimator.setInterpolator(bottomIndicateAnimView.interpolator);
            bottomIndicateAnimView.dismissAnimator.addListener(new BottomIndicatorAnimEndListener(
                    bottomIndicateAnimView));
            bottomIndicateAnimView.dismissAnimator.start();
            // Requests a redraw so that the dismiss state takes effect at once.
            bottomIndicateAnimView.invalidate();
        }
    }
}
