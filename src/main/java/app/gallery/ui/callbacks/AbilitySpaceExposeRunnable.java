/*
 * Builds one exposure duration record from the ability space view's accumulated exposure counters,
 * reports it through the analytics strategy, then zeroes those counters. It is a PriorityRunnable,
 * so the work happens only when whoever schedules it runs it. The view's report item is shared
 * state that is read first and then reset here.
 */
package app.gallery.ui.callbacks;

import android.text.TextUtils;

import com.huawei.abilitygallery.ui.view.AbilitySpaceView;
import com.huawei.abilitygallery.util.AbTestUtils;
import com.huawei.abilitygallery.util.PriorityRunnable;

import ability.resource.StringResources;
import app.report.event.HiAnalyticsSyncOperationsStrategy;
import app.expose.report.ReportUtil;
import app.expose.report.model.DurationRecord;

/**
 * Reports the ability space exposure and resets its counters.
 */
public class AbilitySpaceExposeRunnable extends PriorityRunnable {

    /**
     * The view whose report item, data source, source ID and context supply every field of the
     * record.
     */
    public final AbilitySpaceView view;

    public AbilitySpaceExposeRunnable(AbilitySpaceView spaceView) {
        super();
        this.view = spaceView;
    }

    @Override
    public void run() {
        String sessionId = ReportUtil.getSessionId();
        DurationRecord.Builder builder = new DurationRecord.Builder();
        // All counter reads happen before the resets below, so the record carries the accumulated
        // values; moving the resets first would report zeros.
        builder.startTime = this.view.mExposeReportItem.getExposeTotalTime();
        builder.abilityId = "services discovery";
        builder.ratio = this.view.mExposeReportItem.getExposeMaxArea();
        builder.durationMillis = this.view.mExposeReportItem.getFiveAreaTime();
        builder.visibleMillis = this.view.mExposeReportItem.getTenAreaTime();
        builder.firstShowTime = this.view.mExposeReportItem.getTwentyAreaTime();
        builder.lastShowTime = this.view.mExposeReportItem.getFiftyAreaTime();
        builder.source = this.view.mDataSource;
        builder.abilityName = this.view.mContext.getString(StringResources.ability_space_title);
        builder.cardId = AbTestUtils.getAbInfo();
        // An empty or null source ID is reported as the literal NA.
        builder.bundleName = TextUtils.isEmpty(this.view.mSourceId) ? "NA" : this.view.mSourceId;
        builder.title = sessionId;
        builder.sortIndex = 991680032;

        HiAnalyticsSyncOperationsStrategy.getInstance().reportDynamicExposeEvent(991680032, new DurationRecord(builder), true);
        // Total time, start time and visible status return to zero, and the area times are reset,
        // so the next exposure period counts from nothing.
        this.view.mExposeReportItem.setExposeTotalTime(0L);
        this.view.mExposeReportItem.setExposeStartTime(0L);
        this.view.mExposeReportItem.setLastVisibleStatus(0);
        this.view.mExposeReportItem.resetExposeAreaTime();
    }
}
