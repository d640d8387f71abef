/*
 * Consumer that fills a BannerServiceAdapter from a banner view's special data and then refreshes
 * the adapter.
 */
package app.gallery.ui.callbacks;

import com.huawei.abilitygallery.ui.adapter.BannerServiceAdapter;
import com.huawei.abilitygallery.ui.view.BannerServiceView;

import java.util.function.Consumer;

public final class BannerServiceAdapterConsumer implements Consumer {

    public final BannerServiceView bannerView;

    public BannerServiceAdapterConsumer(BannerServiceView bannerView) {
        this.bannerView = bannerView;
    }

    @Override
    public final void accept(Object o) {
        BannerServiceView bannerView = this.bannerView;
        BannerServiceAdapter adapter = (BannerServiceAdapter) o;
        // The chained assignment stores the style in both the view's page name and the adapter's
        // type, so the two always hold the same value.
        adapter.type = bannerView.mPageName = bannerView.mSpecialData.getStyle();
        adapter.setItems(bannerView.mSpecialData.getBannerDataList());
        adapter.setDataSource(bannerView.mDataSource);
        // notifyDataSetChanged comes last, so the redraw sees the new items and data source.
        adapter.notifyDataSetChanged();
    }
}
