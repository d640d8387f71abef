/*
 * IntFunction that renders an int as its decimal string, so 42 becomes "42".
 */
package app.expose.report;

import java.util.function.IntFunction;

public final class IntToStringMapper implements IntFunction {
    public static final IntToStringMapper INSTANCE = new IntToStringMapper();

    @Override
    public final Object apply(int t) {
        return String.valueOf(t);
    }
}
