/*
 * Renders an FaDetails expose count as a decimal string via String.valueOf, through one shared
 * stateless Function instance; no fallback value is applied.
 */
package app.recommend.binding;

import com.huawei.abilitygallery.support.expose.entities.FaDetails;

import java.util.function.Function;

public final class ExposeCountFormatter implements Function {
    public static final ExposeCountFormatter INSTANCE = new ExposeCountFormatter();

    @Override // java.util.function.Function
    public final Object apply(Object details) {
        return String.valueOf(((FaDetails) details).getExposeCount());
    }
}
