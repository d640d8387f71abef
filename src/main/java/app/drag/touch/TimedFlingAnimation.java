/*
 * Configures a physical-model animation whose target is endPos minus startPos at the given
 * velocity, with scale 1 and offset 0, and stamps startTime from the animation clock in
 * milliseconds.
 */
package app.drag.touch;

import android.view.animation.AnimationUtils;

import app.physics.PhysicalModel;

public class TimedFlingAnimation  extends PhysicalModel {
    public float origin, velocity = 0, value;
    public long startTime;

    public TimedFlingAnimation(float initialValue, float insanet, float startPos, float endPos, float velocity) {
        super(initialValue,insanet,0.001f);
        this.origin=startPos;
        this.value=startPos;
        this.velocity=velocity;
        setScale(1f);
        setOffset(0.0f);
        float distance = endPos - startPos;
        setTarget(distance, velocity, -1);
        startTime = AnimationUtils.currentAnimationTimeMillis();
    }
}
