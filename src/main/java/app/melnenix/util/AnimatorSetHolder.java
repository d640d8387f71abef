/*
 * Process-wide holder for two shared, publicly mutable AnimatorSet fields. The single instance is
 * created lazily when the nested InstanceHolder class is first accessed.
 */
package app.melnenix.util;

import android.animation.AnimatorSet;

/**
 * 持有两个AnimatorSet的单例
 *
 */
public class AnimatorSetHolder {
    public AnimatorSet primaryAnimator;

    public AnimatorSet secondaryAnimator;

    private AnimatorSetHolder() {
    }

    public static class InstanceHolder {
        public static final AnimatorSetHolder INSTANCE = new AnimatorSetHolder();

        private InstanceHolder() {
        }
    }
}
