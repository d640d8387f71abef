/*
 * Background task that reports a launch event when an ability space detail view was opened through
 * a deep link. Nothing is sent if the view has no bundle, if the bundle's deepLinkStartActivity
 * string is empty, or if basic mode is agreed. Otherwise one builder fills two LaunchReportEvent
 * objects with the same id, session, time and URI source. One event goes to the HiView report and
 * the other to the analytics strategy.
 */
package app.gallery.ui.callbacks;

import android.os.Bundle;
import android.text.TextUtils;

import app.report.event.HiAnalyticsSyncOperationsStrategy;
import app.expose.report.IHiViewReport;
import app.expose.report.ReportStrategyFactory;
import app.expose.report.ReportUtil;
import app.expose.report.model.LaunchReportEvent;

import com.huawei.abilitygallery.ui.view.AbilitySpaceDetailsView;
import com.huawei.abilitygallery.util.BasicModeUtil;
import com.huawei.abilitygallery.util.PriorityRunnable;

public class DeepLinkReportRunnable extends PriorityRunnable {
    public final AbilitySpaceDetailsView detailsView;

    public DeepLinkReportRunnable(AbilitySpaceDetailsView view) {
        this.detailsView = view;
    }

    @Override
    public void run() {
        Bundle bundle = detailsView.mBundle;
        if (bundle == null) {
            return;
        }
        if (!TextUtils.isEmpty(bundle.getString("deepLinkStartActivity"))
                && !BasicModeUtil.isAgreeBasicMode(detailsView.mContext)) {
            LaunchReportEvent.ReportEventBuilder builder = new LaunchReportEvent.ReportEventBuilder();
            IHiViewReport iHiViewReport = ReportStrategyFactory.getHiViewReport();
            builder.netType = 2;
            // The launch time is the current epoch time in milliseconds, stored as a string.
            builder.launchTime = String.valueOf(System.currentTimeMillis());
            builder.lastPageId = "service ability detail space";
            // The URI source is read from the view's bundle field; it may be null if the key is
            // absent.
            builder.uriSource = detailsView.mBundle.getString("uri_source_key");
            builder.eventId = 991680024;
            builder.sessionId = ReportUtil.getSessionId();
            iHiViewReport.onSearchStart(new LaunchReportEvent(builder));
            HiAnalyticsSyncOperationsStrategy.getInstance().reportLaunchTypeEvent(991680024,
                    new LaunchReportEvent(builder));
        }
    }
}
