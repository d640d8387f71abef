/*
 * Background report for an add-to-home attempt. It builds an add-to-my event from the dialog's
 * card and sends it to the HiView reporter as a card unexpose. It then adds a page name and
 * description and sends a second event to analytics.
 */
package app.popup;

import android.text.TextUtils;

import app.expose.report.IHiViewReport;
import app.expose.report.ReportStrategyFactory;
import app.expose.report.ReportUtil;
import app.expose.report.model.AddToMyExposeEvent;
import app.report.event.HiAnalyticsSyncOperationsStrategy;

import com.huawei.abilitygallery.ui.dialog.FaPopDialog;
import com.huawei.abilitygallery.util.AbTestUtils;
import com.huawei.abilitygallery.util.PriorityRunnable;

public class UsageRecordSource extends PriorityRunnable {
    public final int sourceType;

    public final FaPopDialog dialog;

    public final int index;

    public UsageRecordSource(FaPopDialog dialog, int sourceType, int index) {
        this.dialog = dialog;
        this.sourceType = sourceType;

        this.index = index;
    }

    @Override
    public void run() {
        String uuId = ReportUtil.getSessionId();
        // A null or empty content id is reported as "NA".
        String contentId = TextUtils.isEmpty(dialog.mFaDetails.getContentId()) ? "NA"
                : dialog.mFaDetails.getContentId();

        AddToMyExposeEvent.AddToMyExposeEventBuilder builder = new AddToMyExposeEvent.AddToMyExposeEventBuilder();
        IHiViewReport provider = ReportStrategyFactory.getHiViewReport();
        builder.abilityId = "my services";
        builder.sourceId = String.valueOf(dialog.mFaDetails.getFormType());
        // sourceType holds the launcher add result, so 3 gives the source name "3". The form type
        // fills sourceId.
        builder.sourceName = String.valueOf(sourceType);
        builder.abilityName = "my favorites";
        // The index is shifted down by one, so position 1 reports action id 0.
        builder.actionId = index - 1;
        builder.owner = AbTestUtils.getAbInfo();
        builder.sessionId = uuId;
        // The same event type is passed again as the first argument of reportFormAddToMy below.
        builder.type = 991680012;
        builder.contentId = contentId;
        builder.distributionType = dialog.mFaDetails.getDataSource();
        provider.onCardUnexpose(new AddToMyExposeEvent(builder), dialog.mFaDetails);

        // Set after the first event is constructed, just before the second one that goes to
        // analytics.
        builder.pageName = "my favorites";
        builder.description = ReportUtil.resolveDisplayDescription(dialog.mContext, dialog.mFaDetails);
        HiAnalyticsSyncOperationsStrategy strategy = HiAnalyticsSyncOperationsStrategy.getInstance();
        strategy.reportFormAddToMy(991680012, new AddToMyExposeEvent(builder),
                dialog.mFaDetails);
    }
}
