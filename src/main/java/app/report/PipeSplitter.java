/*
 * Splits on literal pipes: "shelf|fa|manual" gives {"shelf","fa","manual"}, and trailing empty
 * parts are dropped.
 */
package app.report;

import java.util.function.Function;

public final class PipeSplitter implements Function {
    public static final PipeSplitter INSTANCE = new PipeSplitter();

    @Override
    public final Object apply(Object obj) {
        String str = (String) obj;
        return str.split("\\|");
    }
}
