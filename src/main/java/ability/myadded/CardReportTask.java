/*
 * Reports one action on a my-favorites card to two sinks when it runs on the pool. It fills a
 * ReportRecord.Builder from the session, the card's content id, the list position and the event
 * code, and sends a built record to the HiView reporter. It then adds a description subtitle and
 * sends a second record to the analytics strategy. The owning helper supplies only the context
 * used to resolve that description.
 */
package ability.myadded;

import android.text.TextUtils;

import app.report.event.HiAnalyticsSyncOperationsStrategy;
import app.expose.report.IHiViewReport;
import app.expose.report.ReportStrategyFactory;
import app.expose.report.ReportUtil;
import app.expose.report.model.ReportRecord;

import com.huawei.abilitygallery.support.expose.entities.FaDetails;
import com.huawei.abilitygallery.util.AbTestUtils;
import com.huawei.abilitygallery.util.LocationUtil;
import com.huawei.abilitygallery.util.PriorityRunnable;

public class CardReportTask extends PriorityRunnable {
    /**
     * Only its context is read here, for the description lookup.
     */
    public final DragCallBackHelper owner;
    public final int position;
    public final int eventCode;
    public final FaDetails details;

    @Override
    public void run() {
        String sessionId = ReportUtil.getSessionId();
        // A null or empty content id is reported as "NA", and so is an empty report location
        // below.
        String contentId = TextUtils.isEmpty(details.getContentId()) ? "NA" : details.getContentId();
        ReportRecord.Builder builder = new ReportRecord.Builder();
        IHiViewReport hiViewCall = ReportStrategyFactory.getHiViewReport();
        builder.abilityId = "my services";
        builder.abilityName = "my favorites";
        builder.sourceName = String.valueOf(position);
        builder.pageName = TextUtils.isEmpty(LocationUtil.getReportLocation()) ? "NA" : LocationUtil.getReportLocation();
        builder.label = "NA";
        builder.owner = AbTestUtils.getAbInfo();
        builder.title = sessionId;
        builder.sortIndex = eventCode;
        builder.displayName = contentId;
        builder.source = "noCache";
        // The HiView record is built before the subtitle is set, so only the second, analytics
        // record carries the description.
        hiViewCall.onServiceRemove(builder.build(), details);
        builder.subtitle = ReportUtil.resolveFaDescriptionOnly(owner.context, details);
        HiAnalyticsSyncOperationsStrategy.getInstance().reportClickPopDialogItem(eventCode, details, new ReportRecord(builder));
    }

    public CardReportTask(DragCallBackHelper owner, FaDetails details, int position, int eventCode) {
        this.owner = owner;
        this.details = details;
        this.position = position;
        this.eventCode = eventCode;
    }
}
