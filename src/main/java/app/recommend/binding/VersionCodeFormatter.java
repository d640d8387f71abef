/*
 * Converts an FaDetails version code to a decimal string with String.valueOf, via one shared
 * Function instance, without any empty-value fallback.
 */
package app.recommend.binding;

import com.huawei.abilitygallery.support.expose.entities.FaDetails;

import java.util.function.Function;

public final class VersionCodeFormatter implements Function {
    public static final VersionCodeFormatter INSTANCE = new VersionCodeFormatter();

    @Override // java.util.function.Function
    public final Object apply(Object details) {
        return String.valueOf(((FaDetails) details).getVersionCode());
    }
}
