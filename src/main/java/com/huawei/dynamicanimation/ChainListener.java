package com.huawei.dynamicanimation;

import app.kit.animation.PhysicsAnimation;

/**
 * Re-declared abstract so every chain listener must supply its own update handling.
 */
public abstract class ChainListener implements PhysicsAnimation.AnimationUpdateListener {

    @Override
    public abstract void onAnimationUpdate(PhysicsAnimation animation, float newValue, float velocity);
}
