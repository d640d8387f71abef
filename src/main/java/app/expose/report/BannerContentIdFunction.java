/*
 * Gives a BannerData's content id for a report field, or "NA" when that id is null or empty.
 */
package app.expose.report;

import android.text.TextUtils;

import com.huawei.abilitygallery.support.expose.entities.BannerData;

import java.util.function.Function;

/**
 * banner关联的contentId，为空时为NA
 */
public final class BannerContentIdFunction implements Function {
    public static final BannerContentIdFunction INSTANCE = new BannerContentIdFunction();

    @Override
    public Object apply(Object obj) {
        BannerData bannerData = (BannerData) obj;
        // The getter is called twice: once for the test, once for the result.
        return TextUtils.isEmpty(bannerData.getContentId()) ? "NA" : bannerData.getContentId();
    }
}
