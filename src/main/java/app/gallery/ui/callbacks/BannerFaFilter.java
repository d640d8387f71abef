/*
 * Filters banner entries for a FaBannerView: test returns true to keep a banner and false to drop
 * it.
 */
package app.gallery.ui.callbacks;

import com.huawei.abilitygallery.support.expose.entities.BannerData;
import com.huawei.abilitygallery.ui.view.FaBannerView;
import com.huawei.abilitygallery.util.FaLog;
import com.huawei.abilitygallery.util.FaValidCheckUtil;

import java.util.function.Predicate;

public final class BannerFaFilter implements Predicate<Object> {
    public final FaBannerView view;

    @Override
    public final boolean test(Object obj) {
        // Each element must be a BannerData; the cast fails on anything else.
        BannerData it = (BannerData) obj;
        // Only type "5" banners are checked further; any other type is kept as is.
        if (!("5".equals(it.getAbilityTye()))) {
            FaLog.debug("FaBannerView", "banner ability type is not fa card");
            return true;
        } else if (it.getFaDetails() == null) {
            FaLog.warn("FaBannerView", "banner ability type is fa card and fa details is null, skip");
            // A type "5" banner with null details is the only case dropped without calling the
            // validity check.
            return false;
        } else if (!"OHOS_APP".equals(it.getFaDetails().getAppType())) {
            FaLog.debug("FaBannerView", "banner app type is ohos service");
            return true;
        } else {
            String packageName = it.getFaDetails().getPackageName();
            String moduleName = it.getFaDetails().getModuleName();
            return FaValidCheckUtil.isOhosAppBannerValid(packageName, moduleName);
        }
    }

    public BannerFaFilter(FaBannerView faBannerView) {
        this.view = faBannerView;
    }
}
