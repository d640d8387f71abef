/*
 * On every animation frame, copies the animator's interpolated fraction into the recover
 * animation's fraction field, so that object reads the animator's current progress.
 */
package ability.myadded;

import android.animation.ValueAnimator;

import com.huawei.abilitygallery.ui.view.helper.HwItemTouchHelper;

/**
 * 将动画进度同步到恢复动画
 */
public class SwipeAnimatorUpdateListener implements ValueAnimator.AnimatorUpdateListener{
    public final HwItemTouchHelper.RecoverAnimation helper;

    public SwipeAnimatorUpdateListener(HwItemTouchHelper.RecoverAnimation helper) {
        this.helper = helper;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        this.helper.fraction = animation.getAnimatedFraction();
    }
}
