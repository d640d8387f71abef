/*
 * Returns "NA" for any input, null included, without reading it; the single INSTANCE is shared.
 */
package app.recommend.binding;

import java.util.function.Function;

public final class PlaceholderFormatterB implements Function {
    public static final PlaceholderFormatterB INSTANCE = new PlaceholderFormatterB();

    @Override // java.util.function.Function
    public final Object apply(Object obj) {
        return "NA";
    }
}
