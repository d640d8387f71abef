/*
 * Background report for a click on a recently used service. One ReportRecord.Builder is filled, a
 * record built from it goes to the HiView report's onServiceRemove, then a display description is
 * added as subtitle and a second record goes through HiAnalyticsSyncOperationsStrategy. Both
 * records share the session, position, source and location fields.
 */
package app.gallery.ui.callbacks;

import android.text.TextUtils;

import app.report.event.HiAnalyticsSyncOperationsStrategy;
import app.expose.report.IHiViewReport;
import app.expose.report.ReportStrategyFactory;
import app.expose.report.ReportUtil;
import app.expose.report.model.ReportRecord;

import com.huawei.abilitygallery.support.expose.entities.FaDetails;
import com.huawei.abilitygallery.ui.view.RecentlyUseView;
import com.huawei.abilitygallery.util.AbTestUtils;
import com.huawei.abilitygallery.util.LocationUtil;
import com.huawei.abilitygallery.util.PriorityRunnable;

/**
 * Service Center trigger report clicked task.
 *
 */
public class RecentlyUseReportTask extends PriorityRunnable {
    public final RecentlyUseView view;
    public final int position;
    public final FaDetails details;
    public final int source;

    public RecentlyUseReportTask(RecentlyUseView recentlyUseView, FaDetails faDetails, int itemPosition, int itemSource) {
        view = recentlyUseView;
        details = faDetails;
        position = itemPosition;
        source = itemSource;
    }

    @Override
    public void run() {
        // report click hiAnalysis
        String accessId = ReportUtil.getSessionId();
        // An empty or null content id is reported as the literal "NA".
        String serviceId = TextUtils.isEmpty(details.getContentId()) ?
                "NA" : details.getContentId();
        ReportRecord.Builder builder = new ReportRecord.Builder(); // start ReportRecord.Builder config
        IHiViewReport iHiViewReport = ReportStrategyFactory.getHiViewReport();
        builder.abilityId = "my services";
        builder.abilityName = "recently used";
        // Position is zero-based but reported one-based: item 0 is sent as "1", item 4 as "5".
        builder.sourceName = String.valueOf(position + 1);
        builder.owner = AbTestUtils.getAbInfo();
        builder.pageName = TextUtils.isEmpty(LocationUtil.getReportLocation()) ?
                "NA" : LocationUtil.getReportLocation();
        builder.label = "NA";
        builder.title = accessId;
        builder.sortIndex = source;
        builder.displayName = serviceId;
        builder.source = "noCache";
        // This record is built before subtitle is set, so only the second report carries the
        // description.
        iHiViewReport.onServiceRemove(builder.build(), details);
        // report click broadcast
        builder.subtitle = ReportUtil.resolveDisplayDescription(view.mContext, details);
        HiAnalyticsSyncOperationsStrategy.getInstance().reportClickPopDialogItem(source,
                details, new ReportRecord(builder));
    }
}
