/*
 * Stand-in for the vendor physics animation kit's value holder (app.core.animation), which no registry
 * serves: a float that an animation changes when it drives no view property.
 */
package app.core.animation;

public class FloatValueHolder {
    public float value;

    public FloatValueHolder(float value) {
        this.value = value;
    }
}
