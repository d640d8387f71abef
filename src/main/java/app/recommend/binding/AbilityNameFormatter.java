/*
 * Maps an FaDetails to its ability name, as a Function with one shared stateless instance.
 */
package app.recommend.binding;

import android.text.TextUtils;

import com.huawei.abilitygallery.support.expose.entities.FaDetails;

import java.util.function.Function;

public final class AbilityNameFormatter implements Function {
    public static final AbilityNameFormatter INSTANCE = new AbilityNameFormatter();

    @Override // java.util.function.Function
    public final Object apply(Object details) {
        // A null or empty name yields "NA", so the result is never empty.
        if (TextUtils.isEmpty(((FaDetails) details).getAbilityName())) {
            return "NA";
        }
        return ((FaDetails) details).getAbilityName();
    }
}
