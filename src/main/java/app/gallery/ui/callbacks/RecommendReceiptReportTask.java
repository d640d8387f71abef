/*
 * Reports a service receipt for one recommended card. Run fills an extended record with page and
 * session ids, the receipt flag, tab name, A/B info and location, and sends it to the HiView
 * strategy as a service move. It then adds the card description and sends it to the analytics
 * strategy as an icon click.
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

public class RecommendReceiptReportTask extends PriorityRunnable {
    public final RecommendSecondaryView view;
    public final FaDetails details;
    public final int position;

    public RecommendReceiptReportTask(RecommendSecondaryView view, FaDetails details, int position) {
        this.view = view;
        this.details = details;
        this.position = position;
    }

    @Override
    public void run() {
        String sessionId = ReportUtil.getSessionId();
        String pageId = ReportUtil.getPageUuid();
        ExtendedRecord.Builder builder = new ExtendedRecord.Builder();
        IHiViewReport hiViewReport = ReportStrategyFactory.getHiViewReport();
        RecommendSecondaryView recommendSecondaryView = view;
        // Details that need a receipt send "0", and all others send "1".
        String needReceipt = details.isNeedReceipt() ? "0" : "1";
        String faDetailFirstTabPos = view.tabName;
        String faDetailSecondTabPos = "NA";
        String abInfo = AbTestUtils.getAbInfo();
        String recommendMode = "NA";
        String reportLocation =
            TextUtils.isEmpty(LocationUtil.getReportLocation()) ? "NA" : LocationUtil.getReportLocation();
        String contentId = details.getContentId();
        // Here the data source is the view's pageName, not the card's own data source.
        String faDetailDataSource = view.pageName;
        String faDetailContentId = "NA";
        builder.pageUuid = pageId;
        builder.needReceipt = needReceipt;
        builder.firstTabPos = faDetailFirstTabPos;
        builder.secondTabPos = faDetailSecondTabPos;
        builder.abInfo = abInfo;
        builder.reportLocation = reportLocation;
        builder.extraName = recommendMode;
        builder.sessionId = sessionId;
        // A null or empty content id falls back to "NA".
        builder.contentId = !TextUtils.isEmpty(contentId) ? contentId : faDetailContentId;
        builder.dataSource = faDetailDataSource;
        // Unlike the exposure task, position is passed as is and never written into the record.
        hiViewReport.onServiceMove(new ExtendedRecord(builder), details, position);
        // The description is assigned only after the first record is built, so only the second
        // record is created from a builder that holds it.
        builder.faDescription = ReportUtil.resolveFaDescription(recommendSecondaryView.context, details);
        HiAnalyticsSyncOperationsStrategy.getInstance().reportCardIconClick(991680050, new ExtendedRecord(builder),
            details, position);
    }
}
