/*
 * Drives a damped motion model for a horizontal translation and can report the full motion state
 * at any input fraction.
 */
package app.animation.spring;

import androidx.dynamicanimation.animation.DynamicAnimation;

import app.core.animation.DampingModel;
import app.core.animation.MotionState;

public class SpringAnimator extends AnimationInterpolator<SpringAnimator> {
    public SpringAnimator(float dampingRatio, float stiffness) {
        // TRANSLATION_X falls to the 1.0 branch, so the model's value threshold becomes 0.75.
        super(DynamicAnimation.TRANSLATION_X, new DampingModel(dampingRatio, stiffness));
        ((DampingModel) this.animationModel).setValueThreshold(getThreshold());
    }

    @Override
    public float getDistanceToTarget() {
        // Divides by the end position alone, not by its distance from the start.
        return this.animationModel.getEndPosition();
    }

    public MotionState getStateAt(float value) {
        float time = (getDuration() * value) / 1000.0f;
        return new MotionState(time, this.animationModel.getPosition(time), this.animationModel.getVelocity(time), this.animationModel.getAcceleration(time));
    }
}
