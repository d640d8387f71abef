/*
 * Builds an extended record for one recommended card in a RecommendSecondaryView and sends it to
 * two reporters: first to the HiView report strategy as a card position event, then to the
 * analytics strategy as a card click event. The record carries the view's tab name, the card's
 * 1-based position, session and A/B info, location and content id.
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

public class RecommendExposeReportTask extends PriorityRunnable {
    public final RecommendSecondaryView view;
    public final FaDetails details;
    public final int position;

    public RecommendExposeReportTask(RecommendSecondaryView view, FaDetails details, int position) {
        this.view = view;
        this.details = details;
        this.position = position;
    }

    @Override
    public void run() {
        String sessionId = ReportUtil.getSessionId();
        // A null or empty content id is sent as "NA".
        String contentId =
            TextUtils.isEmpty(details.getContentId()) ? "NA" : details.getContentId();
        ExtendedRecord.Builder builder = new ExtendedRecord.Builder();
        IHiViewReport hiViewReport = ReportStrategyFactory.getHiViewReport();
        RecommendSecondaryView recommendSecondaryView = view;
        String faDetailFirstTabPos = view.tabName;
        String faDetailSecondTabPos = "NA";
        // Positions are zero-based, so the third card, position 2, is sent as "3".
        String faDetailPositionInCard = String.valueOf(position + 1);
        String abInfo = AbTestUtils.getAbInfo();
        String recommendMode = "NA";
        // An empty or null location is reported as "NA".
        String reportLocation =
            TextUtils.isEmpty(LocationUtil.getReportLocation()) ? "NA" : LocationUtil.getReportLocation();
        String viewMode = "intact mode";
        builder.firstTabPos = faDetailFirstTabPos;
        builder.secondTabPos = faDetailSecondTabPos;
        builder.positionInCard = faDetailPositionInCard;
        builder.abInfo = abInfo;
        builder.extraName = recommendMode;
        builder.reportLocation = reportLocation;
        builder.viewMode = viewMode;
        builder.sessionId = sessionId;
        builder.contentId = contentId;
        // The data source comes from the card details, unlike the receipt task, which uses the
        // page name.
        builder.dataSource = details.getDataSource();
        // This first record is built before faDescription is set; only the second record, made
        // after it, is built with the description.
        hiViewReport.onCardPosition(new ExtendedRecord(builder), details, position);
        builder.faDescription = ReportUtil.resolveFaDescription(recommendSecondaryView.context, details);
        HiAnalyticsSyncOperationsStrategy.getInstance().reportCardClick(991680009, new ExtendedRecord(builder), details,
            position);
    }
}
