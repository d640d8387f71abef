/*
 * Ignores its input and always yields the constant "APP" for a report field.
 */
package app.expose.report;

import java.util.function.Function;

public final class RecommendAppTypeFunction implements Function {
    public static final RecommendAppTypeFunction INSTANCE = new RecommendAppTypeFunction();

    @Override
    public Object apply(Object obj) {
        return "APP";
    }
}
