/*
 * Splits a String on literal pipes. Unescaped, | would split between every character. "a|b|" gives
 * {"a","b"}.
 */
package app.report;

import java.util.function.Function;

public final class PipeParser implements Function {
    public static final PipeParser INSTANCE = new PipeParser();

    @Override
    public final Object apply(Object object) {
        String str = (String) object;
        return str.split("\\|");
    }
}
