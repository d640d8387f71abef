/*
 * Stand-in for the vendor physics animation kit's model base (app.core.animation), which no registry serves:
 * a motion from a start position to an end position, read by time in seconds.
 */
package app.core.animation;

public abstract class AnimationModel {
    /**
     * Where the motion starts.
     */
    public float startPosition;

    /**
     * Position at the time.
     *
     * @param time seconds since the start
     * @return the position
     */
    public abstract float getPosition(float time);

    /**
     * Velocity at the time, in position units per second.
     *
     * @param time seconds since the start
     * @return the velocity
     */
    public abstract float getVelocity(float time);

    /**
     * Acceleration at the time, in position units per second squared.
     *
     * @param time seconds since the start
     * @return the acceleration
     */
    public abstract float getAcceleration(float time);

    public abstract float getEndPosition();

    /**
     * How long the motion takes to come to rest, in milliseconds.
     *
     * @return the duration
     */
    public abstract float getDuration();

    /**
     * Whether the motion is at rest at the time.
     *
     * @param time seconds since the start
     * @return true at rest
     */
    public abstract boolean isAtEquilibrium(float time);
}
