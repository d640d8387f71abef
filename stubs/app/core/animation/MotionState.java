/*
 * Stand-in for the vendor physics animation kit's motion state (app.core.animation), which no registry serves:
 * where a motion is at one time, how fast it moves and how it accelerates.
 */
package app.core.animation;

public class MotionState {
    public final float time;
    public final float position;
    public final float velocity;
    public final float acceleration;

    public MotionState(float time, float position, float velocity, float acceleration) {
        this.time = time;
        this.position = position;
        this.velocity = velocity;
        this.acceleration = acceleration;
    }
}
