/*
 * Returns the fixed string "NA" from apply, whatever it receives; one shared instance is exposed.
 */
package app.recommend.binding;

import java.util.function.Function;

public final class PlaceholderFormatterH implements Function {
    public static final PlaceholderFormatterH INSTANCE = new PlaceholderFormatterH();

    @Override // java.util.function.Function
    public final Object apply(Object obj) {
        return "NA";
    }
}
