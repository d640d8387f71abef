/*
 * Returns index 1 of a String[], e.g. "fa" from {"shelf","fa","auto"}. Arrays shorter than two
 * throw.
 */
package app.report;

import java.util.function.Function;

public final class SecondElementMapper implements Function {
    public static final SecondElementMapper INSTANCE = new SecondElementMapper();

    @Override
    public final Object apply(Object object) {
        String[] arr = (String[]) object;
        return arr[1];
    }
}
