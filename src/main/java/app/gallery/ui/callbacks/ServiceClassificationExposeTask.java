/*
 * Reports one card of the service classification view. The constructor captures the card's
 * details, the section title and the zero-based position. run() fills one extended record builder
 * with these values plus the session, the activity display name, A/B info, location, size, content
 * id and data source. It sends that builder as a card position to the HiView strategy, then adds a
 * description and sends it as a card click to the analytics strategy.
 */
package app.gallery.ui.callbacks;

import android.text.TextUtils;

import app.report.event.HiAnalyticsSyncOperationsStrategy;
import app.expose.report.IHiViewReport;
import app.expose.report.ReportStrategyFactory;
import app.expose.report.ReportUtil;
import app.expose.report.model.ExtendedRecord;

import com.huawei.abilitygallery.support.expose.entities.FaDetails;
import com.huawei.abilitygallery.ui.view.ServiceClassificationView;
import com.huawei.abilitygallery.util.AbTestUtils;
import com.huawei.abilitygallery.util.LocationUtil;
import com.huawei.abilitygallery.util.PriorityRunnable;

public class ServiceClassificationExposeTask extends PriorityRunnable {
    public final ServiceClassificationView serviceView;

    public final FaDetails details;

    public final String title;

    public final int index;

    public ServiceClassificationExposeTask(ServiceClassificationView serviceClassificationView,
        FaDetails faDetails, String serviceName, int position) {
        this.serviceView = serviceClassificationView;
        this.details = faDetails;
        this.title = serviceName;
        this.index = position;
    }

    @Override
    public void run() {
        String sessionId = ReportUtil.getSessionId();
        String activityName = ReportUtil.lookupActivityDisplayName("ServiceClassificationView");
        // The length is a boxed Float, so it can be null. The size check below depends on that.
        Float size = details.getLength();
        String unit = details.getUnit();
        String contentId = TextUtils.isEmpty(details.getContentId())
            ? "NA" : details.getContentId();
        ExtendedRecord.Builder paramsBuilder = new ExtendedRecord.Builder();
        IHiViewReport hiViewReport = ReportStrategyFactory.getHiViewReport();
        paramsBuilder.abilityName = activityName;
        paramsBuilder.title = title;
        // The position is reported one-based, so index 0 becomes "1". The index passed to both
        // report calls stays zero-based.
        paramsBuilder.position = String.valueOf(index + 1);
        paramsBuilder.abInfo = AbTestUtils.getAbInfo();
        // A null or empty report location becomes NA.
        paramsBuilder.location = TextUtils.isEmpty(LocationUtil.getReportLocation())
            ? "NA" : LocationUtil.getReportLocation();
        // Size is NA when either the length or the unit is missing. Otherwise it is the float's
        // text followed by the unit, so 12.5 and MB give 12.5MB.
        paramsBuilder.size = size == null || unit == null
            ? "NA" : (size + unit);
        paramsBuilder.category = "intact mode";
        paramsBuilder.sessionId = sessionId;
        paramsBuilder.contentId = contentId;
        paramsBuilder.dataSource = details.getDataSource();
        hiViewReport.onCardPosition(new ExtendedRecord(paramsBuilder), details, index);
        // The description is set after the card-position send and before the card-click record is
        // built.
        paramsBuilder.description =
            ReportUtil.resolveFaDescription(serviceView.mContext, details);
        HiAnalyticsSyncOperationsStrategy.getInstance()
            .reportCardClick(991680009, new ExtendedRecord(paramsBuilder), details, index);
    }
}
