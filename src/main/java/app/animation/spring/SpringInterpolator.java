/*
 * Builds spring interpolators that run a spring model from 0 toward a final value and map input to
 * progress. Each constructor first lets the base class set up the property and minimum visible
 * change. It then builds the model with that threshold and replaces the null model it passed up.
 * getInterpolation pins the last frame to exactly 1. When the travel is nearly zero, it measures
 * progress against the spring's peak overshoot.
 */
package app.animation.spring;

import android.util.Log;

import androidx.dynamicanimation.animation.FloatPropertyCompat;

import app.core.animation.FloatValueHolder;
import app.core.animation.SpringModel;
import ability.awareness.CommonUtil;

public class SpringInterpolator extends AnimationInterpolator<SpringInterpolator> {

    private static final String TAG = "SpringInterpolator";

    public SpringInterpolator() {
        super(new FloatValueHolder(0.0f), null);
        // Defaults are stiffness 800, damping 15 and travel from 0 to 1 with no initial velocity.
        // With no property given, getThreshold here is 0.001 * 0.75 = 0.00075.
        SpringModel model = new SpringModel(800.0f, 15.0f, getThreshold());
        model.setValueThreshold(SpringModel.VALUE_THRESHOLD_RATIO * Math.abs(1.0f));
        model.setStartPosition(0.0f);
        model.setEndPosition(1.0f, 0.0f, -1);
        this.animationModel = model;
    }

    public SpringInterpolator(float stiffness, float damping, float finalValue, float velocity) {
        super(new FloatValueHolder(0.0f), null);
        SpringModel model = new SpringModel(stiffness, damping, getThreshold());
        // The value threshold is set again in proportion to the travel length |finalValue - 0|.
        model.setValueThreshold(SpringModel.VALUE_THRESHOLD_RATIO * Math.abs(finalValue - 0.0f));
        model.setStartPosition(0.0f);
        model.setEndPosition(finalValue, velocity, -1);
        this.animationModel = model;
    }

    public SpringInterpolator(float stiffness, float damping, float finalValue, float velocity, float minVisibleChange) {
        super(new FloatValueHolder(0.0f), null);
        // Applies the caller's visible change with the same 0.75 factor as getThreshold, and sets
        // no travel-scaled value threshold.
        SpringModel model = new SpringModel(stiffness, damping, minVisibleChange * 0.75f);
        model.setStartPosition(0.0f);
        model.setEndPosition(finalValue, velocity, -1);
        this.animationModel = model;
    }

    public <K> SpringInterpolator(FloatPropertyCompat<K> property, float stiffness, float damping, float finalValue) {
        // Passing the property up first lets getThreshold reflect it, e.g. 0.0015 for SCALE_X.
        super(property, null);
        SpringModel model = new SpringModel(stiffness, damping, getThreshold());
        model.setStartPosition(0.0f);
        model.setEndPosition(finalValue, 0.0f, -1);
        this.animationModel = model;
    }

    public <K> SpringInterpolator(FloatPropertyCompat<K> property, float stiffness, float damping, float finalValue, float velocity) {
        super(property, null);
        SpringModel model = new SpringModel(stiffness, damping, getThreshold());
        model.setStartPosition(0.0f);
        model.setEndPosition(finalValue, velocity, -1);
        this.animationModel = model;
    }

    @Override
    public float getInterpolation(float input) {
        float progress;

        super.getInterpolation(input);
        // An exact 1 returns 1, so the last frame lands on the target wherever the model sits.
        if (Float.compare(input, 1.0f) == 0) {
            progress = 1.0f;
        } else {
            float t = (getDuration() * input) / 1000.0f;
            float position = this.animationModel.getPosition(t);
            // Reaching equilibrium is only logged and does not change the result.
            if (this.animationModel.isAtEquilibrium(t)) {
                Log.i(TAG, "done at" + t);
            }
            float distance = this.animationModel.getEndPosition() - this.animationModel.startPosition;
            float overshoot = 0.0f;
            if (this.animationModel instanceof SpringModel) {
                SpringModel.Solution solution = ((SpringModel) this.animationModel).solution;
                if (solution != null) {
                    // Overshoot stays 0 when there is no solution or the model is not a
                    // SpringModel, and its sign is dropped.
                    overshoot = solution.getPeakOffset();
                }
                overshoot = Math.abs(overshoot);
            }
            // Example: distance 0, overshoot 0.2 and position -0.1 give (-0.1 + 0.2) / 0.2 = 0.5.
            // Distance 2 at position 1 gives 1 / 2 = 0.5.
            float totalDistance = overshoot + distance;
            // With almost no distance to travel, progress is measured against the overshoot instead.
            progress = CommonUtil.isNearZero(distance) ? (position + totalDistance) / totalDistance : position / distance;
        }
        return progress;
    }
}
