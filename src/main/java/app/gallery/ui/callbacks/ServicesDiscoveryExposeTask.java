package app.gallery.ui.callbacks;

import android.text.TextUtils;

import app.report.event.HiAnalyticsSyncOperationsStrategy;
import app.expose.report.ReportUtil;
import app.expose.report.model.DurationRecord;

import com.huawei.abilitygallery.ui.view.BannerServiceView;
import com.huawei.abilitygallery.util.AbTestUtils;
import com.huawei.abilitygallery.util.PriorityRunnable;

/**
 * Reports the banner's accumulated exposure times for "services discovery", then clears them so
 * the next report starts from zero.
 */
public class ServicesDiscoveryExposeTask extends PriorityRunnable {
    public final BannerServiceView bannerView;

    public ServicesDiscoveryExposeTask(BannerServiceView bannerServiceView) {
        this.bannerView = bannerServiceView;
    }

    @Override
    public void run() {
        String sessionId = ReportUtil.getSessionId();
        DurationRecord.Builder builder = new DurationRecord.Builder();
        builder.startTime = bannerView.exposeReportItem.getExposeTotalTime();
        builder.abilityId = "services discovery";
        builder.ratio = bannerView.exposeReportItem.getExposeMaxArea();
        builder.durationMillis = bannerView.exposeReportItem.getFiveAreaTime();
        builder.visibleMillis = bannerView.exposeReportItem.getTenAreaTime();
        builder.firstShowTime = bannerView.exposeReportItem.getTwentyAreaTime();
        builder.lastShowTime = bannerView.exposeReportItem.getFiftyAreaTime();
        builder.cardName = bannerView.dataSource;
        builder.abilityName = bannerView.specialData.getCategoryName();
        // "NA" stands in when no deeplink source is set, so the field is never empty.
        builder.bundleName = !TextUtils.isEmpty(bannerView.deeplinkSource) ? bannerView.deeplinkSource : "NA";
        builder.cardId = AbTestUtils.getAbInfo();
        builder.sessionId = sessionId;
        builder.eventId = 991680032;
        DurationRecord models = new DurationRecord(builder);
        HiAnalyticsSyncOperationsStrategy.getInstance()
            .reportDynamicExposeEvent(991680032, models, true);
        // The counters are reset only after the event is sent. Resetting them earlier would report
        // zeroed times.
        bannerView.exposeReportItem.setExposeTotalTime(0L);
        bannerView.exposeReportItem.setExposeStartTime(0L);
        bannerView.exposeReportItem.setLastVisibleStatus(0);
        bannerView.exposeReportItem.resetExposeAreaTime();
    }
}
