/*
 * Prioritized background task that reports a recommendation item at a given position. It fills one
 * ExtendedRecord builder with tab, position, session, content, location and data source fields and
 * sends a card-position record. It then adds the item description and reports a card click through
 * the HiAnalytics sync strategy.
 */
package app.gallery.ui.callbacks;

import android.text.TextUtils;

import app.expose.report.IHiViewReport;
import app.expose.report.ReportStrategyFactory;
import app.expose.report.ReportUtil;
import app.expose.report.model.ExtendedRecord;
import app.report.event.HiAnalyticsSyncOperationsStrategy;

import com.huawei.abilitygallery.support.expose.entities.FaDetails;
import com.huawei.abilitygallery.ui.view.RecommendSecondaryView;
import com.huawei.abilitygallery.util.AbTestUtils;
import com.huawei.abilitygallery.util.LocationUtil;
import com.huawei.abilitygallery.util.PriorityRunnable;

public class RecommendReportTask extends PriorityRunnable {
    public final FaDetails details;
    public final int position;
    public final RecommendSecondaryView secondaryView;

    public RecommendReportTask(RecommendSecondaryView recommendSecondaryView, FaDetails faDetails, int position) {
        this.secondaryView = recommendSecondaryView;
        this.details = faDetails;
        this.position = position;
    }

    @Override // java.lang.Runnable
    public void run() {
        String sessionId = ReportUtil.getSessionId();
        // A missing content ID or report location is sent as the literal NA, and the card name and
        // card type are always NA.
        String contentId = "NA";
        if (!TextUtils.isEmpty(this.details.getContentId())) {
            contentId = this.details.getContentId();
        }
        ExtendedRecord.Builder builder = new ExtendedRecord.Builder();
        IHiViewReport hiViewReport = ReportStrategyFactory.getHiViewReport();
        builder.tabName = this.secondaryView.tabName;
        builder.cardName = "NA";
        // The stored position is zero-based but reported one-based, so position 0 is sent as "1".
        // The raw position is still passed to both report calls.
        builder.position = String.valueOf(this.position + 1);
        builder.abTestInfo = AbTestUtils.getAbInfo();
        builder.reportLocation = TextUtils.isEmpty(LocationUtil.getReportLocation()) ? "NA" : LocationUtil.getReportLocation();
        builder.cardType = "NA";
        builder.modeName = "intact mode";
        builder.sessionId = sessionId;
        builder.contentId = contentId;
        builder.dataSource = this.details.getDataSource();
        hiViewReport.onCardPosition(new ExtendedRecord(builder), this.details, this.position);
        // The description is added only after the position report has been sent, so only the click
        // record carries it.
        builder.description = ReportUtil.resolveFaDescription(this.secondaryView.context, this.details);
        HiAnalyticsSyncOperationsStrategy.getInstance().reportCardClick(991680015, new ExtendedRecord(builder), this.details, this.position);
    }
}
