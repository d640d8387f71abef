/*
 * Casts its argument to Boolean through a shared singleton; a non-null argument of any other type
 * throws ClassCastException.
 */
package app.pc.listeners;

import java.util.function.Function;

public final class BooleanCastFunction implements Function {
    public static final BooleanCastFunction INSTANCE = new BooleanCastFunction();

    @Override
    public final Object apply(Object value) {
        return (Boolean) value;
    }
}
