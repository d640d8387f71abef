/*
 * Runs as a prioritised task that turns the expose counters of a service-discovery view into one
 * DurationRecord, reports it through the analytics strategy, and then clears those counters so the
 * next exposure window starts from zero. The view's expose item is shared state that this run both
 * reads and resets.
 */
package app.gallery.ui.callbacks;

import com.huawei.abilitygallery.ui.view.ServiceClassificationView;
import com.huawei.abilitygallery.util.AbTestUtils;
import com.huawei.abilitygallery.util.PriorityRunnable;

import app.report.event.HiAnalyticsSyncOperationsStrategy;
import app.expose.report.ReportUtil;
import app.expose.report.model.DurationRecord;

/**
 * 上报服务发现页的曝光数据，并重置曝光统计
 */
public class ServiceExposeReporter extends PriorityRunnable {
    public final ServiceClassificationView serviceView;
    public final String discoveryName;
    public final String exposeSource;

    public ServiceExposeReporter(ServiceClassificationView serviceView, String discoveryName, String exposeSource) {
        this.serviceView = serviceView;
        this.discoveryName = discoveryName;
        this.exposeSource = exposeSource;
    }

    @Override
    public void run() {
        String sessionId = ReportUtil.getSessionId();
        DurationRecord.Builder builder = new DurationRecord.Builder();
        builder.startTime = serviceView.mExposeReportItem.getExposeTotalTime();
        // Every report uses this fixed ability ID; the AB test info goes into cardId, the caller's
        // source into bundleName and the session ID into title.
        builder.abilityId = "services discovery";
        builder.ratio = serviceView.mExposeReportItem.getExposeMaxArea();
        builder.durationMillis = serviceView.mExposeReportItem.getFiveAreaTime();
        builder.visibleMillis = serviceView.mExposeReportItem.getTenAreaTime();
        builder.firstShowTime = serviceView.mExposeReportItem.getTwentyAreaTime();
        builder.lastShowTime = serviceView.mExposeReportItem.getFiftyAreaTime();
        builder.source = serviceView.mDataSource;
        builder.abilityName = discoveryName;
        builder.cardId = AbTestUtils.getAbInfo();
        builder.bundleName = exposeSource;
        builder.title = sessionId;
        // The same constant is used as the record's sort index and as the event ID passed to
        // reportDynamicExposeEvent.
        builder.sortIndex = 991680032;
        HiAnalyticsSyncOperationsStrategy.getInstance().reportDynamicExposeEvent(
                991680032, new DurationRecord(builder), true);
        // Reset only after reporting: total time, start time and visibility status go to 0 and the
        // per-area times are cleared, so a second run with no new exposure reports the cleared
        // values.
        serviceView.mExposeReportItem.setExposeTotalTime(0L);
        serviceView.mExposeReportItem.setExposeStartTime(0L);
        serviceView.mExposeReportItem.setLastVisibleStatus(0);
        serviceView.mExposeReportItem.resetExposeAreaTime();
    }
}
