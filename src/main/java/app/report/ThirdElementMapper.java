/*
 * Returns index 2 of a String[], e.g. "auto" from {"shelf","fa","auto"}. Arrays shorter than three
 * throw.
 */
package app.report;

import java.util.function.Function;

public final class ThirdElementMapper implements Function {
    public static final ThirdElementMapper INSTANCE = new ThirdElementMapper();

    @Override
    public final Object apply(Object object) {
        String[] array = (String[]) object;
        return array[2];
    }
}
