/*
 * Maps a ServiceFromAppItem to its app label for joined report strings, replacing a null or empty
 * label with "NA" so every item still fills a slot.
 */
package app.expose.report;

import android.text.TextUtils;

import com.huawei.abilitygallery.support.expose.entities.ServiceFromAppItem;

import java.util.function.Function;

public final class AppLabelMapper implements Function {
    public static final AppLabelMapper INSTANCE = new AppLabelMapper();

    @Override
    public Object apply(Object obj) {
        ServiceFromAppItem serviceFromAppItem = (ServiceFromAppItem) obj;
        String appLabel = serviceFromAppItem.getAppLabel();
        if (TextUtils.isEmpty(appLabel)) {
            return "NA";
        }
        return appLabel;
    }
}
