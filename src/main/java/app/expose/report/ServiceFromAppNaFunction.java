/*
 * Ignores its input and always yields "NA", filling a report field that has no value.
 */
package app.expose.report;

import java.util.function.Function;

public final class ServiceFromAppNaFunction implements Function {
    public static final ServiceFromAppNaFunction INSTANCE = new ServiceFromAppNaFunction();

    @Override
    public Object apply(Object obj) {
        return "NA";
    }
}
