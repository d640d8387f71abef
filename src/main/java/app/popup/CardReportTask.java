/*
 * Background report job for a pop-dialog menu action. It builds one report record from the card
 * and the dialog and sends it to the HiView reporter as a service-removal event. It then adds a
 * description and sends a second record to the analytics strategy.
 */
package app.popup;

import android.text.TextUtils;

import app.expose.report.IHiViewReport;
import app.expose.report.ReportStrategyFactory;
import app.expose.report.ReportUtil;
import app.expose.report.model.ReportRecord;
import app.report.event.HiAnalyticsSyncOperationsStrategy;

import com.huawei.abilitygallery.support.expose.entities.FaDetails;
import com.huawei.abilitygallery.ui.dialog.FaPopDialog;
import com.huawei.abilitygallery.util.AbTestUtils;
import com.huawei.abilitygallery.util.PriorityRunnable;

public class CardReportTask extends PriorityRunnable {
    public final FaDetails details;

    public final FaPopDialog popDialog;

    public final int sceneType;

    public final int actionId;

    public CardReportTask(FaPopDialog dialog, FaDetails details, int type, int actionId) {
        super();
        this.popDialog = dialog;
        this.details = details;
        this.sceneType = type;
        this.actionId = actionId;
    }

    @Override
    public void run() {
        // TextUtils.isEmpty covers both null and "", so either is reported as "NA".
        String contentId = TextUtils.isEmpty(details.getContentId()) ? "NA"
                : details.getContentId();
        String sessionId = ReportUtil.getSessionId();
        ReportRecord.Builder builder = new ReportRecord.Builder();

        IHiViewReport provider = ReportStrategyFactory.getHiViewReport();
        builder.abilityId = "my services";
        builder.abilityName = "my favorites";
        // A non-negative scene type is replaced by the dialog's position as read when run()
        // executes. A negative one is reported as is: -1 gives the source name "-1", while 4 gives
        // whatever mPosition holds.
        int sourceId = sceneType >= 0 ? popDialog.mPosition : sceneType;
        builder.sourceName = String.valueOf(sourceId);
        builder.owner = AbTestUtils.getAbInfo();
        builder.sessionId = sessionId;
        builder.actionId = actionId;
        builder.contentId = contentId;
        provider.onServiceRemove(new ReportRecord(builder), details);

        // The description is assigned after the first ReportRecord is constructed, just before the
        // second one that goes to analytics.
        builder.description = ReportUtil.resolveFaDescriptionOnly(popDialog.mContext, details);
        HiAnalyticsSyncOperationsStrategy.getInstance().reportClickPopDialogItem(actionId, details,
                new ReportRecord(builder));
    }
}
