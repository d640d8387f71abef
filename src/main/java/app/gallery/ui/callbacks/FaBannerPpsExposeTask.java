/*
 * Reports an ad exposure for one banner item. It looks the item up by index in the view's banner
 * list and, only when the item's commercial type is "PPS" and it has an ad id, sends a
 * ReportRecord plus a Bundle of ad details to reportPpsAdExposure. Every other case is logged and
 * ends without a report.
 */
package app.gallery.ui.callbacks;

import android.os.Bundle;

import com.huawei.abilitygallery.support.expose.entities.BannerData;
import com.huawei.abilitygallery.ui.view.FaBannerView;
import com.huawei.abilitygallery.util.AbTestUtils;
import com.huawei.abilitygallery.util.FaLog;
import com.huawei.abilitygallery.util.PriorityRunnable;

import app.expose.report.ReportUtil;
import app.expose.report.model.ReportRecord;
import app.report.event.HiAnalyticsSyncOperationsStrategy;

public class FaBannerPpsExposeTask extends PriorityRunnable {
    private final FaBannerView bannerView;

    /**
     * Index into mBannerDataList; it is checked against the list bounds when the task runs, not
     * here.
     */
    private final int bannerIndex;

    /**
     * Passed unchanged to reportPpsAdExposure as its first argument.
     */
    private final int exposeType;

    public FaBannerPpsExposeTask(FaBannerView faBannerView, int index, int exposeType) {
        bannerView = faBannerView;
        bannerIndex = index;
        this.exposeType = exposeType;
    }

    @Override
    public void run() {
        // Stops on a missing list or an index outside 0..size-1: with 3 banners, indexes 3 and -1
        // both end here.
        if (bannerView.mBannerDataList == null || bannerView.mBannerDataList.size() <= bannerIndex || bannerIndex < 0) {
            FaLog.error("FaBannerView", "reportBannerPpsExposure size < index");
            return;
        }
        BannerData bannerData = bannerView.mBannerDataList.get(bannerIndex);
        if (bannerData == null) {
            FaLog.error("FaBannerView", "bannerData is null");
            return;
        }
        // Only an exact "PPS" type passes; a null commercial type fails the equals check without
        // throwing.
        boolean isDownloadable = "PPS".equals(bannerData.getCommercialType());
        ReportRecord.Builder builder = new ReportRecord.Builder();
        if (!isDownloadable) {
            FaLog.error("FaBannerView", "is not pps");
        } else if (bannerData.getAdId() == null) {
            FaLog.error("FaBannerView", "bannerData.getAdId() is null");
        } else {
            builder.abilityId = ReportUtil.lookupActivityDisplayName("FaBannerView");
            builder.owner = AbTestUtils.getAbInfo();
            builder.abilityName = "BANNER";
            builder.cardType = ReportUtil.getPageUuid();
            builder.sessionId = ReportUtil.getSessionId();
            builder.source = bannerView.mDataSource;
            // The bundle carries the ad id, a fixed "banner_PPS" location type, the banner index
            // and an expose_time of -1.
            Bundle bundle = new Bundle();
            bundle.putString("info", bannerData.getAdId());
            bundle.putString("location_type", "banner_PPS");
            bundle.putInt("index", bannerIndex);
            bundle.putLong("expose_time", -1L);
            HiAnalyticsSyncOperationsStrategy.getInstance().reportPpsAdExposure(exposeType,
                new ReportRecord(builder), bundle);
        }
    }
}
