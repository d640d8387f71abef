/*
 * Converts an FaDetails total expose time to its string form with String.valueOf, through a single
 * shared Function instance, with no empty-value fallback.
 */
package app.recommend.binding;

import com.huawei.abilitygallery.support.expose.entities.FaDetails;

import java.util.function.Function;

public final class ExposeTotalTimeFormatter implements Function {
    public static final ExposeTotalTimeFormatter INSTANCE = new ExposeTotalTimeFormatter();

    @Override // java.util.function.Function
    public final Object apply(Object details) {
        return String.valueOf(((FaDetails) details).getExposeTotalTime());
    }
}
