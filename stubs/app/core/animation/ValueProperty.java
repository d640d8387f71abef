/*
 * Stand-in for the vendor physics animation kit's animated property (app.core.animation), which no registry
 * serves: reads and writes one float of an object.
 *
 * @param <T> the type of the object
 */
package app.core.animation;

public abstract class ValueProperty<T> {
    private final String name;

    public ValueProperty(String name) {
        this.name = name;
    }

    public abstract float getValue(T object);

    public abstract void setValue(T object, float value);

    @Override
    public String toString() {
        return name;
    }
}
