/*
 * Called when a native ad finishes loading: stores the ad in the banner view's map under the ID
 * given at construction, then asks the banner adapter to show it in the supplied native view and
 * icon view.
 */
package app.gallery.ui.callbacks;

import android.widget.ImageView;

import com.huawei.abilitygallery.ui.view.FaBannerView;
import com.huawei.hms.ads.nativead.NativeAd;
import com.huawei.hms.ads.nativead.NativeView;

/**
 * 广告加载成功接口NativeAdLoadedListener实现类
 */
public final class NativeAdLoadedHandler implements NativeAd.NativeAdLoadedListener {
    public final FaBannerView.BannerPagerAdapter bannerHolder;
    public final String adId;
    public final NativeView nativeView;
    public final ImageView iconView;

    public NativeAdLoadedHandler(FaBannerView.BannerPagerAdapter holder, String id,
        NativeView view, ImageView icon) {
        bannerHolder = holder;
        adId = id;
        nativeView = view;
        iconView = icon;
    }

    @Override
    public void onNativeAdLoaded(NativeAd ad) {
        // Storing comes first, so the ad is recorded under adId before display is attempted.
        bannerHolder.faBannerView.mNativeAdMap.put(adId, ad);
        bannerHolder.showNativeAd(ad, nativeView, iconView);
    }
}
