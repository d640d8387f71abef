/*
 * Casts its input to String[] and returns index 0, e.g. {"shelf","fa","auto"} gives "shelf". An
 * empty array throws.
 */
package app.report;

import java.util.function.Function;

public final class FirstElementMapper implements Function {
    public static final FirstElementMapper INSTANCE = new FirstElementMapper();

    @Override
    public final Object apply(Object object) {
        String[] array = (String[]) object;
        return array[0];
    }
}
