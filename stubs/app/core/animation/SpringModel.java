/*
 * Stand-in for the vendor physics animation kit's spring model (app.core.animation), which no registry
 * serves: a unit mass on a damped spring (stiffness k, damping c) that moves from the start position to the
 * end position, solved in closed form for the under-, critically and over-damped cases.
 */
package app.core.animation;

public class SpringModel extends AnimationModel {
    /**
     * Share of the travel below which the spring counts as at rest.
     */
    public static float VALUE_THRESHOLD_RATIO = 0.001f;

    private static final float VELOCITY_THRESHOLD_MULTIPLIER = 62.5f;
    private static final float MAX_DURATION_SECONDS = 10.0f;
    private static final float TIME_STEP_SECONDS = 0.001f;

    /**
     * The solved motion, or null before an end position is set.
     */
    public Solution solution;

    private final float stiffness;
    private final float damping;
    private float valueThreshold;
    private float velocityThreshold;
    private float endPosition;
    private float startVelocity;
    private float duration;

    /**
     * @param stiffness spring constant k
     * @param damping damping coefficient c
     * @param threshold distance from the end below which the spring counts as at rest
     */
    public SpringModel(float stiffness, float damping, float threshold) {
        this.stiffness = stiffness;
        this.damping = damping;
        setValueThreshold(threshold);
    }

    /**
     * Sets the rest threshold of the distance to the end (and with it that of the velocity).
     *
     * @param threshold the threshold
     */
    public void setValueThreshold(float threshold) {
        valueThreshold = Math.abs(threshold);
        velocityThreshold = valueThreshold * VELOCITY_THRESHOLD_MULTIPLIER;
        solve();
    }

    public void setStartPosition(float position) {
        startPosition = position;
        solve();
    }

    /**
     * Sets the end and the velocity the motion starts with.
     *
     * @param end the end position
     * @param velocity the velocity
     * @param time milliseconds into a running motion at which it turns to the new end (its position then is
     *     the new start), or a negative number to start from the start position
     */
    public void setEndPosition(float end, float velocity, long time) {
        if (time >= 0 && solution != null) {
            startPosition = getPosition(time / 1000.0f);
        }
        endPosition = end;
        startVelocity = velocity;
        solve();
    }

    private void solve() {
        solution = new Solution(stiffness, damping, startPosition - endPosition, startVelocity);
        float t = 0.0f;
        while (t < MAX_DURATION_SECONDS && !isAtEquilibrium(t)) {
            t += TIME_STEP_SECONDS;
        }
        duration = t * 1000.0f;
    }

    @Override
    public float getPosition(float time) {
        return endPosition + solution.x(time);
    }

    @Override
    public float getVelocity(float time) {
        return solution.dx(time);
    }

    @Override
    public float getAcceleration(float time) {
        return -stiffness * solution.x(time) - damping * solution.dx(time);
    }

    @Override
    public float getEndPosition() {
        return endPosition;
    }

    @Override
    public float getDuration() {
        return duration;
    }

    @Override
    public boolean isAtEquilibrium(float time) {
        return Math.abs(solution.x(time)) < valueThreshold && Math.abs(solution.dx(time)) < velocityThreshold;
    }

    /**
     * The displacement from the end over time, x(t), for a start displacement x0 and start velocity v0.
     */
    public static class Solution {
        private static final float CRITICAL_EPSILON = 1.0e-4f;

        private final float displacement;
        private final float velocity;
        private final int kind;
        private final double r1;
        private final double r2;
        private final double c1;
        private final double c2;

        Solution(float stiffness, float damping, float x0, float v0) {
            displacement = x0;
            velocity = v0;
            double discriminant = (double) damping * damping - 4.0 * stiffness;
            if (Math.abs(discriminant) < CRITICAL_EPSILON) {
                // x = (c1 + c2 t) e^(r t)
                kind = 0;
                r1 = -damping / 2.0;
                r2 = r1;
                c1 = x0;
                c2 = v0 - r1 * x0;
            } else if (discriminant > 0) {
                // x = c1 e^(r1 t) + c2 e^(r2 t)
                kind = 1;
                double root = Math.sqrt(discriminant);
                r1 = (-damping + root) / 2.0;
                r2 = (-damping - root) / 2.0;
                c2 = (v0 - r1 * x0) / (r2 - r1);
                c1 = x0 - c2;
            } else {
                // x = e^(r1 t) (c1 cos(r2 t) + c2 sin(r2 t))
                kind = 2;
                r1 = -damping / 2.0;
                r2 = Math.sqrt(-discriminant) / 2.0;
                c1 = x0;
                c2 = (v0 - r1 * x0) / r2;
            }
        }

        float x(float t) {
            switch (kind) {
                case 0:
                    return (float) ((c1 + c2 * t) * Math.exp(r1 * t));
                case 1:
                    return (float) (c1 * Math.exp(r1 * t) + c2 * Math.exp(r2 * t));
                default:
                    return (float) (Math.exp(r1 * t) * (c1 * Math.cos(r2 * t) + c2 * Math.sin(r2 * t)));
            }
        }

        float dx(float t) {
            switch (kind) {
                case 0:
                    return (float) ((c2 + r1 * (c1 + c2 * t)) * Math.exp(r1 * t));
                case 1:
                    return (float) (c1 * r1 * Math.exp(r1 * t) + c2 * r2 * Math.exp(r2 * t));
                default:
                    double e = Math.exp(r1 * t);
                    double cos = Math.cos(r2 * t);
                    double sin = Math.sin(r2 * t);
                    return (float) (e * (r1 * (c1 * cos + c2 * sin) + r2 * (c2 * cos - c1 * sin)));
            }
        }

        /**
         * The farthest the motion swings past the end, on the side away from its start (signed); 0 if it
         * never passes the end.
         *
         * @return the peak offset
         */
        public float getPeakOffset() {
            float side = displacement != 0 ? -Math.signum(displacement) : Math.signum(velocity);
            if (side == 0) {
                return 0.0f;
            }
            float peak = 0.0f;
            for (float t = 0.0f; t < MAX_DURATION_SECONDS; t += TIME_STEP_SECONDS) {
                float x = x(t);
                if (x * side > peak * side) {
                    peak = x;
                }
                if (t > 0 && dx(t) * side < 0 && x * side > 0) {
                    // Past the first turning point beyond the end: later swings are smaller.
                    break;
                }
            }
            return peak;
        }
    }
}
