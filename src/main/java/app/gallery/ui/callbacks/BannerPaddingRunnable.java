/*
 * Sets a banner view's height and the padding of its pager and the pager's children for a display
 * mode, where mode 1 means single mode. It first asks the banner to recompute its padding and
 * sizes, then applies those values. The banner gets the new height. The pager gets zero padding in
 * single mode, or the start padding and right offset otherwise. Each pager child gets the same
 * padding on both sides.
 */
package app.gallery.ui.callbacks;

import android.content.res.Configuration;
import android.view.ViewGroup;

import com.huawei.abilitygallery.ui.view.FaBannerView;
import com.huawei.abilitygallery.util.DeviceManagerUtil;
import com.huawei.abilitygallery.util.FaLog;
import com.huawei.abilitygallery.util.PhoneScreenUiUtil;
import com.huawei.abilitygallery.util.ResourceUtil;

import ability.resource.DimenRes;

/**
 * Applies the banner size and page padding for the given display mode.
 */
public final class BannerPaddingRunnable implements Runnable {

    public final FaBannerView view;

    /**
     * The display mode passed to updateBannerPadding; only the value 1 counts as single mode here.
     */
    public final int mode;

    @Override
    public final void run() {

        FaBannerView bannerView = this.view;
        int currentMode = this.mode;
        ViewGroup viewPager = bannerView.mBannerViewPage;
        if (viewPager == null) {
            FaLog.error("FaBannerView", "adaptBannerViewSize mBannerViewPage is null");
            return;
        }

        // Runs before the reads below, so height, width, padding and rightOffset are read after this update.
        bannerView.updateBannerPadding(currentMode);
        FaLog.debug("FaBannerView", "bannerHeight is " + bannerView.mHeight + ", bannerWidth is " + bannerView.mWidth);
        boolean isSingleMode = currentMode == 1;
        // In multi mode a negative right offset stops the work after the padding update, so
        // height, clipping and paddings keep their old values.
        if (!isSingleMode && bannerView.mRightOffset < 0) {
            return;
        }

        // Clips to padding only in single mode; in other modes pages may draw into the side
        // padding, so neighbouring pages can show beside the current one.
        bannerView.mBannerViewPage.setClipToPadding(isSingleMode);
        ViewGroup.LayoutParams layoutParams = bannerView.getLayoutParams();
        layoutParams.height = bannerView.mHeight;
        bannerView.setLayoutParams(layoutParams);
        if (isSingleMode) {
            bannerView.mBannerViewPage.setPadding(0, 0, 0, 0);
        } else {
            bannerView.mBannerViewPage.setPadding(bannerView.mPadding, 0, bannerView.mRightOffset, 0);
        }

        int childCount = viewPager.getChildCount();
        // Landscape, expanded and tablet devices use 6dp. Otherwise the padding is the main start
        // margin plus the ring safe distance.
        int childPadding =
                PhoneScreenUiUtil.getScreenOrientation() == Configuration.ORIENTATION_LANDSCAPE || (DeviceManagerUtil.isTahitiExpand()) || (DeviceManagerUtil.isTablet())
                        ? ResourceUtil.getDimensionPixelSize(DimenRes.ui_6_dp)
                        : ResourceUtil.getDimensionPixelSize(DimenRes.fa_main_layout_margin_start)
                        + ResourceUtil.getRingLeftSafeDistance();
        int index = 0;
        while (true) {
            if (index >= childCount) {
                break;
            }

            bannerView.mBannerViewPage.getChildAt(index).setPadding(childPadding, 0, childPadding, 0);
            index += 1;
        }
    }

    public BannerPaddingRunnable(FaBannerView bannerView, int mode) {
        super();
        this.view = bannerView;
        this.mode = mode;
    }
}
