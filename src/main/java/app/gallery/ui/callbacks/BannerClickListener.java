/*
 * Opens the banner's secondary service page and reports the "more" click. A rapid repeat click is
 * logged and does nothing else. Otherwise the page is started with the banner's special data and
 * data source, and a report task is queued if special data is present.
 */
package app.gallery.ui.callbacks;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.view.View;

import com.huawei.abilitygallery.ui.BannerServiceSecondaryActivity;
import com.huawei.abilitygallery.ui.view.BannerServiceView;
import com.huawei.abilitygallery.util.ActivityCollector;
import com.huawei.abilitygallery.util.FaLog;
import com.huawei.abilitygallery.util.PriorityThreadPoolUtil;
import com.huawei.abilitygallery.util.Utils;

import java.util.Objects;

public final class BannerClickListener implements View.OnClickListener {
    public final BannerServiceView view;

    public BannerClickListener(final BannerServiceView view) {
        this.view = view;
    }

    @Override
    public final void onClick(View v) {
        BannerServiceView bannerServiceView = this.view;
        boolean fastClick = false;
        Objects.requireNonNull(bannerServiceView);
        if (Utils.isFastClick()) {
            FaLog.error("BannerServiceView", "click too often");
            // This flag keeps fast clicks out of the reporting step below.
            fastClick = true;
        } else {
            try {
                Intent intent = new Intent(bannerServiceView.mContext, BannerServiceSecondaryActivity.class);
                intent.putExtra("specialData", bannerServiceView.mSpecialData);
                intent.putExtra("enter_calendar_type", 4);
                intent.putExtra("data_source", bannerServiceView.mDataSource);
                ActivityCollector.startActivity(bannerServiceView.mContext, intent);
            } catch (ActivityNotFoundException e) {
                FaLog.error("BannerServiceView", "ActivityNotFoundException");
            }
        }
        if (!fastClick) {
            FaLog.info("BannerServiceView", "moreClickDot");
            // Null special data is logged and no report task is queued.
            if (bannerServiceView.mSpecialData == null) {
                FaLog.error("BannerServiceView", "moreClickDot mSpecialData is null");
            } else {
                PriorityThreadPoolUtil.executor(new BannerMoreClickReportRunnable(bannerServiceView));
            }
        }
    }
}
