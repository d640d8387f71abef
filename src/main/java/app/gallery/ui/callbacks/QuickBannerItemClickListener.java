/*
 * Handles a click on one banner item in a quick section view. Fast clicks and out-of-range
 * positions are only logged. For a valid position, the banner's click action must have type
 * DETAIL_PAGE, page type DETAIL and a non-empty page id. Only then is
 * ClassificationSecondaryActivity opened with the page id and banner title. A click report is sent
 * for every in-range position, whether or not the activity opened.
 */
package app.gallery.ui.callbacks;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import app.gallery.ui.callbacks.controller.QuickSectionIntentController;

import com.huawei.abilitygallery.support.expose.entities.BannerData;
import com.huawei.abilitygallery.ui.ClassificationSecondaryActivity;
import com.huawei.abilitygallery.ui.adapter.BaseAdapter;
import com.huawei.abilitygallery.ui.view.QuickBannerView;
import com.huawei.abilitygallery.ui.view.QuickSectionItemView;
import com.huawei.abilitygallery.util.ActivityCollector;
import com.huawei.abilitygallery.util.CommonReportUtil;
import com.huawei.abilitygallery.util.FaLog;
import com.huawei.abilitygallery.util.Utils;

import java.util.List;

public final class QuickBannerItemClickListener implements BaseAdapter.OnItemClickListener {
    public final QuickBannerView bannerView;
    public final List banners;

    public QuickBannerItemClickListener(QuickBannerView bannerView, List banners) {
        this.bannerView = bannerView;
        this.banners = banners;
    }

    @Override
    public final void onItemClick(int position, View view) {
        // The banner view is used through its QuickSectionItemView type, which supplies the
        // context, title and section id read below.
        QuickSectionItemView sectionView = this.bannerView;
        List banners = this.banners;
        if (Utils.isFastClick()) {
            FaLog.error("QuickBannerView", "setBannerItemClick toast is showing, please wait");
        } else if (position >= 0 && position <= banners.size() - 1) {
            BannerData data = (BannerData) banners.get(position);
            QuickSectionIntentController.getInstance();
            Context context = sectionView.mContext;
            boolean empty = TextUtils.isEmpty(data.getClickActionType());
            // isValid stays false unless all three checks pass. For example, type DETAIL_PAGE with
            // page type LIST logs the page-type error and leaves it false.
            boolean isValid = false;
            if (!empty && "DETAIL_PAGE".equals(data.getClickActionType())) {
                if (!TextUtils.isEmpty(data.getClickActionPageType())
                        && "DETAIL".equals(data.getClickActionPageType())) {
                    // This branch is reached only for type DETAIL_PAGE and page type DETAIL, so
                    // the page id alone decides the result here.
                    isValid = !TextUtils.isEmpty(data.getClickActionPageId());
                } else {
                    FaLog.error("QuickSectionIntentController",
                            "isValidQuickBannerClickAction invalid click action page type");
                }
            } else {
                FaLog.error("QuickSectionIntentController", "isValidQuickBannerClickAction invalid click action type");
            }
            // Every failed check ends here. An invalid type or page type therefore logs two
            // errors: the specific one above and this one.
            if (!isValid) {
                FaLog.error("QuickSectionIntentController", "jumpTorriFenSecondary invalid page id");
            } else {
                Intent intent = new Intent();
                intent.setClass(context, ClassificationSecondaryActivity.class);
                intent.putExtra("INTENT_ENTER_TYPE", "QUICK_CENTER_INTENT");
                intent.putExtra("CLICK_ACTION_PAGE_ID", data.getClickActionPageId());
                intent.putExtra("QUICK_CENTER_SECONDARY_TITLE", data.getTitle());
                ActivityCollector.startActivity(context, intent);
            }
            // The report receives the section's title and id, the clicked position and the banner
            // data.
            CommonReportUtil.reportBannerItemClick("quick center section", sectionView.mTitle,
                    sectionView.mSectionId, position, data);
        } else {
            FaLog.info("QuickBannerView", "setBannerItemClick do not need click listener");
        }
    }
}
