/*
 * Stand-in for the vendor physics animation kit's animation base (app.kit.animation), which no registry
 * serves. Its users only implement its update listener.
 */
package app.kit.animation;

public abstract class PhysicsAnimation {
    /**
     * Told each frame of the new value and velocity of a running animation.
     */
    public interface AnimationUpdateListener {
        void onAnimationUpdate(PhysicsAnimation animation, float value, float velocity);
    }
}
