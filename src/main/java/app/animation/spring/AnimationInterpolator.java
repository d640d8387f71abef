/*
 * Adapts a physics motion model to Android's Interpolator contract. An input fraction becomes a
 * time, the model's position at that time is divided by the distance to travel, and the ratio is
 * returned as progress. A smallest-visible-change value is picked from the animated property and
 * exposed, scaled, through getThreshold for subclasses to pass to their models. The shared model
 * field is filled in by subclasses after construction, and getInterpolation dereferences it.
 */
package app.animation.spring;

import android.view.animation.Interpolator;

import androidx.dynamicanimation.animation.DynamicAnimation;
import androidx.dynamicanimation.animation.FloatPropertyCompat;

import app.core.animation.AnimationModel;
import app.core.animation.FloatValueHolder;

import java.math.BigDecimal;

public abstract class AnimationInterpolator<T extends AnimationInterpolator<T>> implements Interpolator {
    /**
     * These are exact decimal quotients converted to float: 0.1, 0.001, 0.002 and 1/256, which is
     * about 0.0039.
     */
    public static final float COARSE_THRESHOLD = new BigDecimal(1).divide(new BigDecimal("10")).floatValue();
    public static final float DEFAULT_THRESHOLD = new BigDecimal(1).divide(new BigDecimal("1000")).floatValue();
    public static final float FINE_THRESHOLD = new BigDecimal(1).divide(new BigDecimal("500")).floatValue();
    public static final float VALUE_THRESHOLD = new BigDecimal(1).divide(new BigDecimal("256")).floatValue();
    public AnimationModel animationModel = null;

    public float minVisibleChange = DEFAULT_THRESHOLD;
    public final FloatPropertyCompat property;

    @Override
    public float getInterpolation(float input) {
        // Example: a duration of 500 at input 0.5 gives time 500 * 0.5 / 1000 = 0.25 for the
        // model.
        float time = (getDuration() * input) / 1000.0f;
        float position = this.animationModel.getPosition(time);
        // A zero distance returns 0 instead of dividing by zero.
        return getDistanceToTarget() != 0.0f ? position / getDistanceToTarget() : 0.0f;
    }

    public float getDistanceToTarget() {
        return Math.abs(this.animationModel.getEndPosition() - this.animationModel.startPosition);
    }

    public float getDuration() {
        return this.animationModel.getDuration();
    }

    // The model argument is not used here; subclasses assign the model after construction.
    public AnimationInterpolator(FloatValueHolder floatValueHolder, AnimationModel model) {
        this.property = new FloatPropertyCompat("FloatValueHolder") {
            @Override
            public float getValue(Object object) {
                return floatValueHolder.value;
            }

            @Override
            public void setValue(Object object, float value) {
                floatValueHolder.value = value;
            }
        };
    }

    public <K> AnimationInterpolator(FloatPropertyCompat<K> property, AnimationModel model) {
        this.animationModel = model;
        this.property = property;
        // Properties are matched by identity against the library constants. Any other property,
        // translations included, gets 1.0.
        if (property == DynamicAnimation.ROTATION || property == DynamicAnimation.ROTATION_X || property == DynamicAnimation.ROTATION_Y) {
            this.minVisibleChange = COARSE_THRESHOLD;
        } else if (property == DynamicAnimation.ALPHA) {
            this.minVisibleChange = VALUE_THRESHOLD;
        } else if (property == DynamicAnimation.SCALE_X || property == DynamicAnimation.SCALE_Y) {
            this.minVisibleChange = FINE_THRESHOLD;
        } else {
            this.minVisibleChange = 1.0f;
        }
    }

    public final float getThreshold() {
        // Example: rotation's 0.1 gives 0.075, and the default 0.001 gives 0.00075.
        return this.minVisibleChange * 0.75f;
    }
}
