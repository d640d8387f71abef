/*
 * Handles page changes of the banner pager. On each selected page it reports show and exposure
 * events when the main page is selected, refreshes the accessibility description with a one-based
 * position, and logs whether each visible banner item is a GIF or a regular image. Scroll and
 * scroll-state callbacks are left empty.
 */
package app.gallery.ui.callbacks;

import app.util.LogHelper;

import com.huawei.abilitygallery.ui.view.FaBannerView;
import com.huawei.abilitygallery.util.FaLog;
import com.huawei.abilitygallery.util.TalkBackUtil;
import com.huawei.uikit.hwviewpager.widget.HwViewPager;

import java.util.Locale;

import ability.resource.StringResources;

/**
 * 页面跳转事件
 */
public class BannerPageChangeListener implements HwViewPager.OnPageChangeListener {
    private final FaBannerView bannerView;

    public BannerPageChangeListener(FaBannerView faBannerView) {
        bannerView = faBannerView;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageSelected(int position) {
        LogHelper.logInfo("onPageSelected in position ", position, "FaBannerView");

        // Events are sent only while the main page is selected; otherwise the case is logged as an
        // error and no event is sent.
        if (bannerView.isMainPageSelected()) {
            FaLog.debug("FaBannerView", "onPageSelected is visible, expose event.");
            bannerView.reportBannerShowEvent(position, 991680005);
            // 表示在发现页
            bannerView.reportBannerExposure(position);
        } else {
            FaLog.error("FaBannerView", "not in discovery page, need check this problem.");
        }

        TalkBackUtil.handleAccessibilityHoverEvent(bannerView.mContext, bannerView);
        // Builds a one-based "position of total" description: selecting position 2 with five
        // banners passes "3" and "5" to the format string.
        String contentDes = String.format(Locale.ROOT,
            bannerView.getResources().getString(StringResources.banner_view_description),
            String.valueOf(position + 1), String.valueOf(bannerView.mBannerDataList.size()));
        bannerView.setContentDescription(contentDes);

        // Number of items, counted from the selected position, whose type is logged below.
        int visibleChildNum = FaBannerView.getExposeNumOf(bannerView);

        // check for avoid error
        if ((position + visibleChildNum > bannerView.mBannerDataList.size())) {
            // Skips logging when that window would run past the list: with 5 banners, position 4
            // and 2 visible items gives 6 > 5, which would index past the end.
            return;
        }
        for (int i = 0; i < visibleChildNum; i++) {
            if ("GIF".equals(bannerView.mBannerDataList.get(position + i).getCategory())) {
                FaLog.info("FaBannerView", "position " + (position + i) + " is gif");
            } else {
                FaLog.info("FaBannerView", "position " + (position + i) + " is regular image");
            }
        }
    }
}
