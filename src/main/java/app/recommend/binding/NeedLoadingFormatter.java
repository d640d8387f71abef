/*
 * Encodes the FaDetails need-loading flag as the string "1" when set and "0" otherwise, via one
 * shared Function instance.
 */
package app.recommend.binding;

import com.huawei.abilitygallery.support.expose.entities.FaDetails;

import java.util.function.Function;

public final class NeedLoadingFormatter implements Function {
    public static final NeedLoadingFormatter INSTANCE = new NeedLoadingFormatter();

    @Override // java.util.function.Function
    public final Object apply(Object details) {
        return ((FaDetails) details).isNeedLoading() ? "1" : "0";
    }
}
