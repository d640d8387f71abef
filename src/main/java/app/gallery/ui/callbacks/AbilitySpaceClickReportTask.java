/*
 * Runs on a worker thread to report one click on an ability space item. run() fills a
 * TimedExposeRecord builder from the task's fields, the view's context, the session id and the AB
 * info. It then hands the built record, together with the details, to the analytics strategy
 * singleton.
 */
package app.gallery.ui.callbacks;

import app.expose.report.ReportUtil;
import app.expose.report.model.TimedExposeRecord;
import app.report.event.HiAnalyticsSyncOperationsStrategy;
import ability.resource.StringResources;

import com.huawei.abilitygallery.support.expose.entities.AbilitySpaceDetails;
import com.huawei.abilitygallery.ui.view.AbilitySpaceView;
import com.huawei.abilitygallery.util.AbTestUtils;
import com.huawei.abilitygallery.util.PriorityRunnable;

/**
 * Background task that reports a click on an ability space item at the given position.
 */
public class AbilitySpaceClickReportTask extends PriorityRunnable {
    public final AbilitySpaceDetails details;
    public final int position;
    public final String source;
    public final AbilitySpaceView spaceView;

    /**
     * Only stores the arguments. Nothing is read from the view or the details until run(), so both
     * must still be usable then.
     */
    public AbilitySpaceClickReportTask(AbilitySpaceView abilitySpaceView, int position, AbilitySpaceDetails abilitySpaceDetails, String source) {
        this.spaceView = abilitySpaceView;
        this.position = position;
        this.details = abilitySpaceDetails;
        this.source = source;
    }

    @Override // java.lang.Runnable
    public void run() {
        TimedExposeRecord.Builder builder = new TimedExposeRecord.Builder();
        builder.position = this.position;
        // The title is resolved from the view's context when the task runs, not when it is
        // created.
        builder.title = this.spaceView.mContext.getString(StringResources.ability_space_title);
        builder.activityName = ReportUtil.lookupActivityDisplayName("AbilitySpaceView");
        builder.abInfo = AbTestUtils.getAbInfo();
        builder.sessionId = ReportUtil.getSessionId();
        // The event id is fixed for this report; the source string comes from the caller
        // unchanged.
        builder.eventId = 991680037;
        // details must be non-null by the time run() executes, because its data source is read
        // here.
        builder.dataSource = this.details.getDataSource();
        builder.source = this.source;
        // Nothing supplies a card type for this report, so it is always the literal "NA".
        builder.cardType = "NA";
        // The record is built from the builder only after every field above is set.
        HiAnalyticsSyncOperationsStrategy.getInstance().reportAbilitySpaceItemClick(this.details, new TimedExposeRecord(builder));
    }
}
