/*
 * Steps the banner's pager back one page on each click by setting the current item to the current
 * index minus one.
 */
package app.gallery.ui.callbacks;

import android.view.View;

import com.huawei.abilitygallery.ui.view.FaBannerView;

/**
 * 横幅点击向前切换一个
 *
 */
public final class BannerPrevClickListener implements View.OnClickListener {
    public final FaBannerView bannerView;

    public BannerPrevClickListener(FaBannerView bannerView) {
        this.bannerView = bannerView;
    }

    @Override
    public final void onClick(View v) {
        FaBannerView bannerView = this.bannerView;
        // At index 0 this requests -1, which the pager receives unchanged.
        int prevIndex = bannerView.mBannerViewPage.getCurrentItem() - 1;
        bannerView.mBannerViewPage.setCurrentItem(prevIndex);
    }
}
