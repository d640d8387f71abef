/*
 * Function that casts its input to Boolean and returns it; null passes through and any other type
 * throws ClassCastException.
 */
package app.search.service.ui;

import java.util.function.Function;

public final class BooleanCastFunction implements Function {
    public static final BooleanCastFunction instance = new BooleanCastFunction();

    @Override
    public final Object apply(Object value) {
        return (Boolean) value;
    }
}
