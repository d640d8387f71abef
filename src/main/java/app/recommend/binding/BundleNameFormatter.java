/*
 * Picks a child ability's bundle name, as a Function with one shared instance.
 */
package app.recommend.binding;

import android.text.TextUtils;

import com.huawei.abilitygallery.support.expose.entities.torrifen.RecommendChildAbilityInputInfo;

import java.util.function.Function;

public final class BundleNameFormatter implements Function {
    public static final BundleNameFormatter INSTANCE = new BundleNameFormatter();

    @Override // java.util.function.Function
    public final Object apply(Object childInfo) {
        // A non-empty original name wins; otherwise the plain bundle name comes back unchecked,
        // possibly null or empty.
        return TextUtils.isEmpty(((RecommendChildAbilityInputInfo) childInfo).getOriginalBundleName()) ? ((RecommendChildAbilityInputInfo) childInfo).getBundleName() : ((RecommendChildAbilityInputInfo) childInfo).getOriginalBundleName();
    }
}
