/*
 * Reports one exposure of a services discovery item, collecting the session id, AB info, location,
 * distance and content id in a ReportRecord builder. The first record goes to the view report's
 * onServiceRemove together with the details. The FA description is then added, and a second record
 * goes to the analytics strategy's pop-dialog click report along with the scene.
 */
package app.gallery.ui.callbacks;

import android.text.TextUtils;

import app.report.event.HiAnalyticsSyncOperationsStrategy;
import app.expose.report.IHiViewReport;
import app.expose.report.ReportStrategyFactory;
import app.expose.report.ReportUtil;
import app.expose.report.model.ReportRecord;

import com.huawei.abilitygallery.support.expose.entities.FaDetails;
import com.huawei.abilitygallery.ui.view.ServiceClassificationView;
import com.huawei.abilitygallery.util.AbTestUtils;
import com.huawei.abilitygallery.util.LocationUtil;
import com.huawei.abilitygallery.util.PriorityRunnable;

/**
 * Sends one discovery item's exposure data through two reporting paths, building both records from
 * the same builder.
 */
public class ClassificationPopReportTask extends PriorityRunnable {
    public final ServiceClassificationView view;

    public final FaDetails details;

    public final String source;

    public final int index;

    public final int scene;

    public ClassificationPopReportTask(ServiceClassificationView view, FaDetails details, String source, int index, int scene) {
        this.view = view;
        this.details = details;
        this.source = source;
        this.index = index;
        this.scene = scene;
    }

    @Override
    public void run() {
        String sessionId = ReportUtil.getSessionId();
        // getLength returns a boxed Float that may be null. It is never unboxed, so a null value
        // only selects "NA" below.
        Float length = details.getLength();
        String unit = details.getUnit();
        // An empty or null content id is reported as "NA".
        String contentId = TextUtils.isEmpty(details.getContentId()) ? "NA" : details.getContentId();
        ReportRecord.Builder builder = new ReportRecord.Builder();
        IHiViewReport report = ReportStrategyFactory.getHiViewReport();
        // abilityId is always the literal "services discovery", and the caller's source goes into
        // abilityName.
        builder.abilityId = "services discovery";
        builder.abilityName = source;
        // One-based position: index 0 is reported as "1".
        builder.sourceName = String.valueOf(index + 1);
        builder.owner = AbTestUtils.getAbInfo();
        // An empty or null report location becomes "NA".
        builder.pageName = TextUtils.isEmpty(LocationUtil.getReportLocation()) ? "NA" : LocationUtil.getReportLocation();
        // Joins the float and the unit, e.g. 2.5 and "km" give "2.5km"; "NA" if either is null.
        builder.label = length != null && unit != null ? length + unit : "NA";
        builder.title = sessionId;
        // scene serves as the sort index and is also passed as the scene argument of the second
        // report.
        builder.sortIndex = scene;
        builder.displayName = contentId;
        // This is the details' data source, not the constructor's source argument, which went into
        // abilityName above.
        builder.source = details.getDataSource();
        report.onServiceRemove(builder.build(), details);
        // Set after the first build(), so only the second record carries the subtitle.
        builder.subtitle = ReportUtil.resolveFaDescription(view.mContext, details);
        HiAnalyticsSyncOperationsStrategy.getInstance().reportClickPopDialogItem(scene, details, new ReportRecord(builder));
    }
}
