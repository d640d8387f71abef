/*
 * Maps an FaDetails to its module name through a Function with a single shared instance.
 */
package app.recommend.binding;

import android.text.TextUtils;

import com.huawei.abilitygallery.support.expose.entities.FaDetails;

import java.util.function.Function;

public final class ModuleNameFormatter implements Function {
    public static final ModuleNameFormatter INSTANCE = new ModuleNameFormatter();

    @Override // java.util.function.Function
    public final Object apply(Object details) {
        // Null or empty module names fall back to "NA", keeping the result non-empty.
        if (TextUtils.isEmpty(((FaDetails) details).getModuleName())) {
            return "NA";
        }
        return ((FaDetails) details).getModuleName();
    }
}
