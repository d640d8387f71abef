package app.ui.animation;

import android.animation.TimeInterpolator;
import android.view.animation.PathInterpolator;

/**
 * interface of animation constant 动画常量
 */
public interface AnimationConstants {
    /**
     * Static interpolator 静态插值器
     * starts slow, speeds up in the middle and slows down at the end
     */
    TimeInterpolator fastOutSlowIn = new PathInterpolator(0.2f, 0.0f, 0.2f, 1.0f);
}
