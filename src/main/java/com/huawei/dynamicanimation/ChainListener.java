/*
 * Abstract base for dynamic-animation update listeners; subclasses must implement
 * onAnimationUpdate, which receives the new value and velocity.
 */
package com.huawei.dynamicanimation;

import androidx.dynamicanimation.animation.DynamicAnimation;

public abstract class ChainListener implements DynamicAnimation.OnAnimationUpdateListener {

    @Override
    public abstract void onAnimationUpdate(DynamicAnimation animation, float newValue, float velocity);
}
