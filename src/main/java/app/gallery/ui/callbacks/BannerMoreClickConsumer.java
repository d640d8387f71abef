/*
 * Consumer that receives a CategoryTitleLayout and sets its more-view click listener to a
 * BannerClickListener bound to the banner view held here. An argument of any other type fails the
 * cast with ClassCastException.
 */
package app.gallery.ui.callbacks;

import com.huawei.abilitygallery.ui.component.CategoryTitleLayout;
import com.huawei.abilitygallery.ui.view.BannerServiceView;

import java.util.function.Consumer;

public final class BannerMoreClickConsumer implements Consumer {

    public final BannerServiceView bannerView;

    public BannerMoreClickConsumer(BannerServiceView bannerView) {
        this.bannerView = bannerView;
    }

    @Override
    public final void accept(Object o) {
        BannerServiceView bannerView = this.bannerView;
        CategoryTitleLayout layout = (CategoryTitleLayout) o;
        layout.setMoreViewClickListener(new BannerClickListener(bannerView));
    }
}
