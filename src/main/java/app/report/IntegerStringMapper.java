/*
 * Turns an Integer into its decimal string, e.g. 42 gives "42". String.valueOf(Object) is chosen,
 * so null gives "null".
 */
package app.report;

import java.util.function.Function;

public final class IntegerStringMapper implements Function {
    public static final IntegerStringMapper INSTANCE = new IntegerStringMapper();

    @Override
    public final Object apply(Object object) {
        Integer value = (Integer) object;
        return String.valueOf(value);
    }
}
