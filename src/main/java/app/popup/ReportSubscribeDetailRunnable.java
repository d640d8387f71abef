/*
 * Background task that reports a click on a pop dialog item. It fills a ReportRecord builder from
 * the dialog's source fields, the item details and the action type, and sends the built record to
 * the view report as a service-remove event. It then adds a description and reports the same data
 * through HiAnalyticsSyncOperationsStrategy.
 */
package app.popup;

import android.text.TextUtils;

import app.report.event.HiAnalyticsSyncOperationsStrategy;
import app.expose.report.IHiViewReport;
import app.expose.report.ReportStrategyFactory;
import app.expose.report.ReportUtil;
import app.expose.report.model.ReportRecord;

import com.huawei.abilitygallery.support.expose.entities.FaDetails;
import com.huawei.abilitygallery.ui.dialog.AlwaysUsePopDialog;
import com.huawei.abilitygallery.util.AbTestUtils;
import com.huawei.abilitygallery.util.PriorityRunnable;

public class ReportSubscribeDetailRunnable extends PriorityRunnable {
    public final AlwaysUsePopDialog dialog;

    public final FaDetails details;

    public final int actionType;

    public ReportSubscribeDetailRunnable(AlwaysUsePopDialog dialog, FaDetails details, int actionType) {
        this.dialog = dialog;
        this.details = details;
        this.actionType = actionType;
    }

    @Override
    public void run() {
        String sessionId = ReportUtil.getSessionId();
        // A null or empty content id is reported as "NA".
        String contentId = TextUtils.isEmpty(details.getContentId())
            ? "NA" : details.getContentId();
        ReportRecord.Builder builder = new ReportRecord.Builder();
        IHiViewReport hiViewReport = ReportStrategyFactory.getHiViewReport();
        // Builder fields carry other data: the source title goes in abilityId, the source name in
        // abilityName, the one-based position in sourceName and the A/B info in owner.
        builder.abilityId = dialog.sourceTitle;
        builder.abilityName = dialog.sourceName;
        builder.sourceName = String.valueOf(dialog.position + 1);
        builder.owner = AbTestUtils.getAbInfo();
        builder.sessionId = sessionId;
        // The action type from the caller serves as the event id in both reports.
        builder.eventId = actionType;
        builder.contentId = contentId;
        hiViewReport.onServiceRemove(builder.build(), details);
        builder.description = ReportUtil.resolveDisplayDescription(dialog.context, details);
        HiAnalyticsSyncOperationsStrategy.getInstance()
            .reportClickPopDialogItem(actionType, details, new ReportRecord(builder));
    }
}
