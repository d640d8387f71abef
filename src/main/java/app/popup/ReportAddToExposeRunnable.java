/*
 * Background task that records the result of adding an item to the user's collection. It builds an
 * AddToMyExposeEvent from the dialog's source fields and the item details and sends it to the
 * report from ReportStrategyFactory. It then sets a tag and a description on the same builder and
 * sends a second event under the same event id through HiAnalyticsSyncOperationsStrategy.
 */
package app.popup;

import android.text.TextUtils;

import app.report.event.HiAnalyticsSyncOperationsStrategy;
import app.expose.report.IHiViewReport;
import app.expose.report.ReportStrategyFactory;
import app.expose.report.ReportUtil;
import app.expose.report.model.AddToMyExposeEvent;

import com.huawei.abilitygallery.support.expose.entities.FaDetails;
import com.huawei.abilitygallery.ui.dialog.AlwaysUsePopDialog;
import com.huawei.abilitygallery.util.AbTestUtils;
import com.huawei.abilitygallery.util.FaLog;
import com.huawei.abilitygallery.util.PriorityRunnable;

public class ReportAddToExposeRunnable extends PriorityRunnable {
    private static final String TAG = "AlwaysUsePopDialog";

    public final AlwaysUsePopDialog dialog;

    public final FaDetails details;

    public final boolean success;

    public ReportAddToExposeRunnable(AlwaysUsePopDialog dialog, FaDetails details,
        boolean success) {
        this.dialog = dialog;
        this.details = details;
        this.success = success;
    }

    @Override
    public void run() {
        FaLog.info(TAG, "reportAddToMyExpose");
        String sessionId = ReportUtil.getSessionId();
        // A null or empty content id is reported as "NA".
        String contentId = TextUtils.isEmpty(dialog.details.getContentId())
            ? "NA" : dialog.details.getContentId();
        AddToMyExposeEvent.AddToMyExposeEventBuilder builder = new AddToMyExposeEvent.AddToMyExposeEventBuilder();
        IHiViewReport hiViewReport = ReportStrategyFactory.getHiViewReport();
        builder.sourceTitle = dialog.sourceTitle;
        builder.formType = String.valueOf(details.getFormType());
        // The success flag becomes the text "success" or "failed".
        builder.result = success ? "success" : "failed";
        builder.sourceName = dialog.sourceName;
        // The dialog position counts from zero and the report counts from one, so position 0 goes
        // out as 1.
        builder.position = dialog.position + 1;
        builder.abInfo = AbTestUtils.getAbInfo();
        builder.sessionId = sessionId;
        builder.eventId = 991680013;
        builder.contentId = contentId;
        builder.dataSource = details.getDataSource();
        hiViewReport.onCardUnexpose(new AddToMyExposeEvent(builder), details);
        // sourceTag and description are assigned only after the first event has been handed over,
        // so they are set for the second report.
        builder.sourceTag = dialog.sourceTag;
        builder.description = ReportUtil.resolveDisplayDescription(dialog.context, details);
        HiAnalyticsSyncOperationsStrategy.getInstance()
            .reportFormAddToMy(991680013, new AddToMyExposeEvent(builder),
                details);
    }
}
