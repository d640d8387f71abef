/*
 * When the bottom indicator's animation ends, tells the indicator view's scroll listener that
 * scrolling has finished; the adapter leaves the other animation callbacks empty.
 */
package app.gallery.ui.callbacks;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.huawei.abilitygallery.ui.view.BottomIndicateAnimView;

public class BottomIndicatorAnimEndListener extends AnimatorListenerAdapter {
    public final BottomIndicateAnimView indicatorView;

    public BottomIndicatorAnimEndListener(BottomIndicateAnimView indicatorView) {
        this.indicatorView = indicatorView;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        indicatorView.scrollListener.onScrollEnd();
    }
}
