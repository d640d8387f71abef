/*
 * Reports exposure for the page a banner's view pager currently shows. The stateless shared
 * INSTANCE expects a FaBannerView and throws a ClassCastException on anything else.
 */
package app.gallery.ui.callbacks;

import com.huawei.abilitygallery.ui.view.FaBannerView;

import java.util.function.Consumer;

public final class BannerPageSyncConsumer implements Consumer {
    public static final BannerPageSyncConsumer INSTANCE = new BannerPageSyncConsumer();
    @Override // java.util.function.Consumer
    public final void accept(Object obj) {
        FaBannerView bannerView = (FaBannerView) obj;
        bannerView.reportBannerExposure(bannerView.getBannerViewPager().getCurrentItem());
    }
}
