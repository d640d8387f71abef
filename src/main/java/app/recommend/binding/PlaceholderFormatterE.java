/*
 * Always maps its input to the string "NA"; the argument is never cast or inspected.
 */
package app.recommend.binding;

import java.util.function.Function;

public final class PlaceholderFormatterE implements Function {
    public static final PlaceholderFormatterE INSTANCE = new PlaceholderFormatterE();

    @Override // java.util.function.Function
    public final Object apply(Object obj) {
        return "NA";
    }
}
