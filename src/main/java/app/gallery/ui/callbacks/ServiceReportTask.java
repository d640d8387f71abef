/*
 * Sends two reports for a service card at a given position in a classification view. It gathers
 * the session id, page id, display name, size, category name, location, A/B info and content id
 * into one record builder. It first sends a move report through the view report strategy. It then
 * adds the card's subtitle and sends a card icon click report with a second record built from the
 * same builder.
 */
package app.gallery.ui.callbacks;

import android.text.TextUtils;

import app.expose.report.IHiViewReport;
import app.expose.report.ReportStrategyFactory;
import app.expose.report.ReportUtil;
import app.expose.report.model.ExtendedRecord;
import app.report.event.HiAnalyticsSyncOperationsStrategy;
import com.huawei.abilitygallery.support.expose.entities.FaDetails;
import com.huawei.abilitygallery.ui.view.ServiceClassificationView;
import com.huawei.abilitygallery.util.AbTestUtils;
import com.huawei.abilitygallery.util.LocationUtil;
import com.huawei.abilitygallery.util.PriorityRunnable;

public class ServiceReportTask extends PriorityRunnable {
    public final FaDetails faDetails;
    public final int position;
    public final ServiceClassificationView serviceView;

    public ServiceReportTask(ServiceClassificationView serviceView, FaDetails faDetails, int position) {
        super();
        this.serviceView = serviceView;
        this.faDetails = faDetails;
        this.position = position;
    }

    @Override
    public void run() {
        String sessionId = ReportUtil.getSessionId();
        String abilityName = ReportUtil.lookupActivityDisplayName("ServiceClassificationView");
        String pageId = ReportUtil.getPageUuid();
        Float length = faDetails.getLength();
        String unit = faDetails.getUnit();
        String size = "NA";
        // Size is the length followed by the unit, so a length of 12.5 and a unit of MB give
        // 12.5MB. If either is missing, it stays NA.
        if (length != null && unit != null) {
            size = length + unit;
        }
        String categoryName = "";
        // With no category data the name stays an empty string rather than NA.
        if (serviceView.mServiceCategoryData != null) {
            categoryName = serviceView.mServiceCategoryData.getCategoryName();
        }
        ExtendedRecord.Builder builder = new ExtendedRecord.Builder();
        IHiViewReport hiViewReport = ReportStrategyFactory.getHiViewReport();
        builder.pageUuid = pageId;
        builder.activityDisplayName = abilityName;
        String location = LocationUtil.getReportLocation();
        // An empty or null location is reported as NA.
        if (TextUtils.isEmpty(location)) {
            location = "NA";
        }
        builder.location = location;
        builder.size = size;
        builder.categoryName = categoryName;
        builder.abInfo = AbTestUtils.getAbInfo();
        // The session id goes into the title field, and below, the content id goes into the
        // display name field.
        builder.title = sessionId;
        String contentId = "NA";
        // An empty or null content id is reported as NA.
        if (!TextUtils.isEmpty(faDetails.getContentId())) {
            contentId = faDetails.getContentId();
        }
        builder.displayName = contentId;
        // The source is the view's data source, not a value from the card details.
        builder.source = serviceView.mDataSource;
        hiViewReport.onServiceMove(new ExtendedRecord(builder), faDetails, position);
        // the subtitle is only set for the click report below
        builder.subtitle = ReportUtil.resolveFaDescription(serviceView.mContext, faDetails);
        HiAnalyticsSyncOperationsStrategy.getInstance().reportCardIconClick(991680050,
                new ExtendedRecord(builder), faDetails, position);
    }
}
