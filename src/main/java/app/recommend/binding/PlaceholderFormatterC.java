/*
 * Constant Function: whatever object is passed, apply answers "NA" and never touches that object.
 */
package app.recommend.binding;

import java.util.function.Function;

public final class PlaceholderFormatterC implements Function {
    public static final PlaceholderFormatterC INSTANCE = new PlaceholderFormatterC();

    @Override // java.util.function.Function
    public final Object apply(Object obj) {
        return "NA";
    }
}
