/*
 * Stand-in for the vendor physics kit's fling model (app.physics), which no registry serves: a motion that
 * starts with a given velocity and settles on a target distance, slowed by friction (critically damped with
 * the friction as rate): x(t) = d (1 - e^(-f t)) + (v0 - f d) t e^(-f t). Positions are scaled and offset.
 */
package app.physics;

public class PhysicalModel {
    private static final float MAX_DURATION_SECONDS = 10.0f;
    private static final float TIME_STEP_SECONDS = 0.001f;

    private final float initialValue;
    private final float friction;
    private final float threshold;
    private float scale = 1.0f;
    private float offset;
    private float distance;
    private float startVelocity;
    private float startTime;
    private float duration;

    /**
     * @param initialValue where the motion starts
     * @param friction the friction rate per second; larger settles sooner
     * @param threshold distance from the target below which the motion counts as settled
     */
    public PhysicalModel(float initialValue, float friction, float threshold) {
        this.initialValue = initialValue;
        this.friction = friction;
        this.threshold = Math.abs(threshold);
    }

    public void setScale(float newScale) {
        scale = newScale;
    }

    public void setOffset(float newOffset) {
        offset = newOffset;
    }

    /**
     * Sets the distance to travel and the velocity to start with.
     *
     * @param targetDistance distance from the initial value to settle at
     * @param velocity start velocity per second
     * @param time start time in milliseconds on the caller's clock, or negative for 0
     */
    public void setTarget(float targetDistance, float velocity, long time) {
        distance = targetDistance;
        startVelocity = velocity;
        startTime = time < 0 ? 0.0f : time / 1000.0f;
        float t = 0.0f;
        while (t < MAX_DURATION_SECONDS && Math.abs(distance - displacement(t)) >= threshold) {
            t += TIME_STEP_SECONDS;
        }
        duration = t * 1000.0f;
    }

    private float displacement(float t) {
        double decay = Math.exp(-friction * t);
        return (float) (distance * (1.0 - decay) + (startVelocity - friction * distance) * t * decay);
    }

    /**
     * Position at the time, scaled and offset.
     *
     * @param time seconds on the caller's clock
     * @return the position
     */
    public float getPosition(float time) {
        float t = Math.max(0.0f, time - startTime);
        if (t * 1000.0f >= duration) {
            return (initialValue + distance) * scale + offset;
        }
        return (initialValue + displacement(t)) * scale + offset;
    }
}
