/*
 * Configures a physical-model animation from startPos toward endPos: origin and value begin at
 * startPos, scale is 1, offset 0, and the target is the signed distance, so 40 to 100 gives 60.
 */
package app.anim.decay;

import app.physics.PhysicalModel;

public class DecayAnimation extends PhysicalModel {
    public float origin ;
    public long startTime;
    public float velocity = 0;
    public float value ;

    public DecayAnimation(float initialValue ,  float friction , float startPos, float endPos, float velocity) {
        super(initialValue,friction,0.001f);
        this.origin = startPos;
        this.value = startPos;
        this.velocity = velocity;
        setScale(1f);
        setOffset(0.0f);
        float distance = endPos - startPos;
        setTarget(distance, velocity, -1);
    }

}
