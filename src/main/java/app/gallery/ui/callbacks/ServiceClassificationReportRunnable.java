/*
 * Reports one exposure record for a service classification view's items, then clears the exposure
 * state of the view's details list. The items list feeds the positions, data lists, content IDs
 * and descriptions, each joined by ReportUtil. The same event ID is set on the record and passed
 * to the report call.
 */
package app.gallery.ui.callbacks;

import android.text.TextUtils;

import com.huawei.abilitygallery.ui.view.ServiceClassificationView;
import com.huawei.abilitygallery.util.AbTestUtils;
import com.huawei.abilitygallery.util.EnvironmentUtil;
import com.huawei.abilitygallery.util.LocationUtil;
import com.huawei.abilitygallery.util.PriorityRunnable;

import java.util.List;

import app.report.event.HiAnalyticsSyncOperationsStrategy;
import app.common.data.FaTableHelper;
import app.expose.report.ReportUtil;
import app.expose.report.model.SubReportRecord;

/**
 * report
 */
public class ServiceClassificationReportRunnable extends PriorityRunnable {

    public final ServiceClassificationView view;

    public final String sourceName;

    /**
     * Raw list of exposed items, passed unchanged both to the join helpers and to the report call.
     */
    public final List items;

    public ServiceClassificationReportRunnable(ServiceClassificationView classificationView, String sourceName, List items) {
        super();
        this.view = classificationView;
        this.sourceName = sourceName;
        this.items = items;
    }

    @Override
    public void run() {
        // The session ID is fetched once and stored on the record.
        String sessionId = ReportUtil.getSessionId();
        SubReportRecord.Builder builder = new SubReportRecord.Builder();
        builder.pageName = "services discovery";
        builder.sourceName = this.sourceName;
        builder.positions = ReportUtil.joinFaPositions(this.items);
        builder.setAbInfo(AbTestUtils.getAbInfo());
        builder.pageUuid = ReportUtil.getPageUuid();
        // An empty or null report location is sent as NA.
        builder.location = TextUtils.isEmpty(LocationUtil.getReportLocation()) ? "NA" : LocationUtil.getReportLocation();
        builder.dataLists = ReportUtil.joinDataLists(this.items);
        builder.sessionId = sessionId;
        builder.contentIds = ReportUtil.joinFaContentIds(this.items);
        builder.dataSource = this.view.mDataSource;
        builder.eventId = 991680031;
        builder.descriptions = ReportUtil.joinFaDescriptions(EnvironmentUtil.getPackageContext(), this.items, 1);

        HiAnalyticsSyncOperationsStrategy.getInstance().reportDynamicExpose(991680031, new SubReportRecord(builder), this.items, true);
        // The reset happens after the report and acts on the view's mFaDetailsList, not on items.
        FaTableHelper.resetFaDetailsExposure(this.view.mFaDetailsList);
    }
}
