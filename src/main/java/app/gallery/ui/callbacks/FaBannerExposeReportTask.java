/*
 * Sends the banner's accumulated exposure statistics as one dynamic expose event and then resets
 * the counters held in the view's mExposeReportItem. Values are read from that shared item first
 * and cleared only after the report call, so the next run does not resend what was just reported.
 */
package app.gallery.ui.callbacks;

import android.text.TextUtils;

import com.huawei.abilitygallery.ui.view.FaBannerView;
import com.huawei.abilitygallery.util.AbTestUtils;
import com.huawei.abilitygallery.util.PriorityRunnable;

import app.expose.report.ReportUtil;
import app.expose.report.model.DurationRecord;
import app.report.event.HiAnalyticsSyncOperationsStrategy;

public class FaBannerExposeReportTask extends PriorityRunnable {
    private final FaBannerView bannerView;

    public FaBannerExposeReportTask(FaBannerView faBannerView) {
        bannerView = faBannerView;
    }

    @Override
    public void run() {
        String activityName = ReportUtil.lookupActivityDisplayName("FaBannerView");
        String sessionId = ReportUtil.getSessionId();
        DurationRecord.Builder builder = new DurationRecord.Builder();
        // Exposure values go into builder fields with different names: total time into startTime,
        // max area into ratio, and the five-, ten-, twenty- and fifty-area times into
        // durationMillis, visibleMillis, firstShowTime and lastShowTime.
        builder.startTime = bannerView.mExposeReportItem.getExposeTotalTime();
        builder.ratio = bannerView.mExposeReportItem.getExposeMaxArea();
        builder.durationMillis = bannerView.mExposeReportItem.getFiveAreaTime();
        builder.visibleMillis = bannerView.mExposeReportItem.getTenAreaTime();
        builder.firstShowTime = bannerView.mExposeReportItem.getTwentyAreaTime();
        builder.lastShowTime = bannerView.mExposeReportItem.getFiftyAreaTime();
        builder.abilityId = activityName;
        builder.source = bannerView.mDataSource;
        builder.abilityName = "BANNER";
        builder.cardId = AbTestUtils.getAbInfo();
        // A null or empty bundle name is reported as "NA".
        builder.bundleName = !TextUtils.isEmpty(bannerView.mFaBundleName) ? bannerView.mFaBundleName : "NA";
        builder.sessionId = sessionId;
        builder.eventId = 991680032;
        HiAnalyticsSyncOperationsStrategy.getInstance().reportDynamicExposeEvent(991680032,
            new DurationRecord(builder), true);
        // Total time, start time, visibility status and area times are all cleared, so the next
        // exposure window starts from zero.
        bannerView.mExposeReportItem.setExposeTotalTime(0L);
        bannerView.mExposeReportItem.setExposeStartTime(0L);
        bannerView.mExposeReportItem.setLastVisibleStatus(0);
        bannerView.mExposeReportItem.resetExposeAreaTime();
    }
}
