/*
 * Ignores its argument and always returns the string "0", not "NA", through a single shared
 * Function instance.
 */
package app.recommend.binding;

import java.util.function.Function;

public final class ZeroPlaceholderFormatter implements Function {
    public static final ZeroPlaceholderFormatter INSTANCE = new ZeroPlaceholderFormatter();

    @Override // java.util.function.Function
    public final Object apply(Object obj) {
        return "0";
    }
}
