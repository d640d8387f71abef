/*
 * Stand-in for the vendor physics animation kit's damping model (app.core.animation), which no registry
 * serves: the spring given by damping ratio and stiffness instead of a damping coefficient
 * (c = 2 * ratio * sqrt(k)), running from 0 to 1.
 */
package app.core.animation;

public class DampingModel extends SpringModel {
    /**
     * @param dampingRatio damping ratio: below 1 it overshoots, 1 is critical
     * @param stiffness spring constant k
     */
    public DampingModel(float dampingRatio, float stiffness) {
        super(stiffness, (float) (2.0 * dampingRatio * Math.sqrt(stiffness)), VALUE_THRESHOLD_RATIO);
        setEndPosition(1.0f, 0.0f, -1);
    }
}
