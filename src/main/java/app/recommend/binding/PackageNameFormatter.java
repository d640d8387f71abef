/*
 * Maps a RecommendAppInputInfo to its package name, as a Function with one shared stateless
 * instance.
 */
package app.recommend.binding;

import android.text.TextUtils;

import com.huawei.abilitygallery.support.expose.entities.torrifen.RecommendAppInputInfo;

import java.util.function.Function;

public final class PackageNameFormatter implements Function {
    public static final PackageNameFormatter INSTANCE = new PackageNameFormatter();

    @Override // java.util.function.Function
    public final Object apply(Object appInfo) {
        // An empty or null package name yields "NA", so the result is never empty.
        if (TextUtils.isEmpty(((RecommendAppInputInfo) appInfo).getPackageName())) {
            return "NA";
        }
        return ((RecommendAppInputInfo) appInfo).getPackageName();
    }
}
