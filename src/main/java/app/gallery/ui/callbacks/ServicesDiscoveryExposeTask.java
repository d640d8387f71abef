/*
 * Sends the exposure data collected for the services discovery banner as one dynamic expose event.
 * Afterwards it clears the banner's expose counters, so the next period starts from zero.
 */
package app.gallery.ui.callbacks;

import android.text.TextUtils;

import app.report.event.HiAnalyticsSyncOperationsStrategy;
import app.expose.report.ReportUtil;
import app.expose.report.model.DurationRecord;

import com.huawei.abilitygallery.ui.view.BannerServiceView;
import com.huawei.abilitygallery.util.AbTestUtils;
import com.huawei.abilitygallery.util.PriorityRunnable;

public class ServicesDiscoveryExposeTask extends PriorityRunnable {
    public final BannerServiceView bannerView;

    public ServicesDiscoveryExposeTask(BannerServiceView bannerServiceView) {
        this.bannerView = bannerServiceView;
    }

    @Override
    public void run() {
        String sessionId = ReportUtil.getSessionId();
        DurationRecord.Builder builder = new DurationRecord.Builder();
        // The builder fields do not match their source names. Total expose time goes into
        // startTime, max area into ratio, and the five, ten, twenty and fifty area times into
        // durationTime, visibleTime, firstShowTime and lastShowTime. Keep this mapping when
        // changing either side.
        builder.startTime = bannerView.mExposeReportItem.getExposeTotalTime();
        builder.abilityId = "services discovery";
        builder.ratio = bannerView.mExposeReportItem.getExposeMaxArea();
        builder.durationTime = bannerView.mExposeReportItem.getFiveAreaTime();
        builder.visibleTime = bannerView.mExposeReportItem.getTenAreaTime();
        builder.firstShowTime = bannerView.mExposeReportItem.getTwentyAreaTime();
        builder.lastShowTime = bannerView.mExposeReportItem.getFiftyAreaTime();
        builder.source = bannerView.mDataSource;
        builder.abilityName = bannerView.mSpecialData.getCategoryName();
        // A null or empty deeplink source is reported as NA.
        builder.bundleName = !TextUtils.isEmpty(bannerView.mDeeplinkSource) ? bannerView.mDeeplinkSource : "NA";
        // A/B info is carried in the cardId field.
        builder.cardId = AbTestUtils.getAbInfo();
        builder.sessionId = sessionId;
        builder.eventId = 991680032;
        HiAnalyticsSyncOperationsStrategy.getInstance()
            .reportDynamicExposeEvent(991680032, new DurationRecord(builder), true);
        // The reset runs after the event is handed to the analytics strategy. Clearing the
        // counters before that point would send zeros.
        bannerView.mExposeReportItem.setExposeTotalTime(0L);
        bannerView.mExposeReportItem.setExposeStartTime(0L);
        bannerView.mExposeReportItem.setLastVisibleStatus(0);
        bannerView.mExposeReportItem.resetExposeAreaTime();
    }
}
