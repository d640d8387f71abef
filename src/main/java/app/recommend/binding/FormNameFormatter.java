/*
 * Maps an FaDetails to its form name, as a Function with one shared stateless instance.
 */
package app.recommend.binding;

import android.text.TextUtils;

import com.huawei.abilitygallery.support.expose.entities.FaDetails;

import java.util.function.Function;

public final class FormNameFormatter implements Function {
    public static final FormNameFormatter INSTANCE = new FormNameFormatter();

    @Override // java.util.function.Function
    public final Object apply(Object details) {
        // A null or empty form name becomes "NA", so callers never get an empty string.
        if (TextUtils.isEmpty(((FaDetails) details).getFormName())) {
            return "NA";
        }
        return ((FaDetails) details).getFormName();
    }
}
