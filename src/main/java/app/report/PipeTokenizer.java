/*
 * Splits a String on the literal pipe character. A string with no pipe returns a one-element array
 * holding it.
 */
package app.report;

import java.util.function.Function;

public final class PipeTokenizer implements Function {
    public static final PipeTokenizer INSTANCE = new PipeTokenizer();

    @Override
    public final Object apply(Object object) {
        String str = (String) object;
        return str.split("\\|");
    }
}
