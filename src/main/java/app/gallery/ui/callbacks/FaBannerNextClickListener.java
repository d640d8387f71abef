/*
 * Click handler that moves a banner's view pager forward by one page. The current item is read
 * fresh on each click, so item 2 goes to 3.
 */
package app.gallery.ui.callbacks;

import android.view.View;

import com.huawei.abilitygallery.ui.view.FaBannerView;

public final class FaBannerNextClickListener implements View.OnClickListener {
    public final FaBannerView bannerView;

    @Override
    public final void onClick(View view) {
        FaBannerView bannerView = this.bannerView;
        int nextItem = bannerView.mBannerViewPage.getCurrentItem() + 1;
        bannerView.mBannerViewPage.setCurrentItem(nextItem);
    }

    public FaBannerNextClickListener(FaBannerView bannerView) {
        this.bannerView = bannerView;
    }
}
