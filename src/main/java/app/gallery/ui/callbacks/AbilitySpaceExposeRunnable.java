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

    public final AbilitySpaceView view;

    public AbilitySpaceExposeRunnable(AbilitySpaceView spaceView) {
        super();
        this.view = spaceView;
    }

    @Override
    public void run() {
        String sessionId = ReportUtil.getSessionId();
        DurationRecord.Builder builder = new DurationRecord.Builder();
        // Each exposure getter feeds a differently named builder field. Keep this mapping exactly
        // as it is when editing.
        builder.startTime = this.view.exposeReportItem.getExposeTotalTime();
        builder.abilityId = "services discovery";
        builder.ratio = this.view.exposeReportItem.getExposeMaxArea();
        builder.durationMillis = this.view.exposeReportItem.getFiveAreaTime();
        builder.visibleMillis = this.view.exposeReportItem.getTenAreaTime();
        builder.firstShowTime = this.view.exposeReportItem.getTwentyAreaTime();
        builder.lastShowTime = this.view.exposeReportItem.getFiftyAreaTime();
        builder.cardName = this.view.dataSource;
        builder.abilityName = this.view.context.getString(StringResources.ability_space_title);
        builder.cardId = AbTestUtils.getAbInfo();
        builder.bundleName = TextUtils.isEmpty(this.view.sourceId) ? "NA" : this.view.sourceId;
        builder.sessionId = sessionId;
        // The same event id is used as the eventId and in the report call below. Change both
        // together.
        builder.eventId = 991680032;

        HiAnalyticsSyncOperationsStrategy.getInstance().reportDynamicExposeEvent(991680032, new DurationRecord(builder), true);
        // The counters are cleared only after the record is built and reported. Resetting earlier
        // would report zeros, and the next exposure period starts from zero.
        this.view.exposeReportItem.setExposeTotalTime(0L);
        this.view.exposeReportItem.setExposeStartTime(0L);
        this.view.exposeReportItem.setLastVisibleStatus(0);
        this.view.exposeReportItem.resetExposeAreaTime();
    }
}
