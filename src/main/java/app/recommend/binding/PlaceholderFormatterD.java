/*
 * Yields "NA" for every argument, null or not, and keeps no state in its shared INSTANCE.
 */
package app.recommend.binding;

import java.util.function.Function;

public final class PlaceholderFormatterD implements Function {
    public static final PlaceholderFormatterD INSTANCE = new PlaceholderFormatterD();

    @Override // java.util.function.Function
    public final Object apply(Object obj) {
        return "NA";
    }
}
