/*
 * Background task that reports a click on the more entry of the recently used column under my
 * services. The view passed in is not kept.
 */
package app.gallery.ui.callbacks;

import app.expose.report.ReportUtil;

import com.huawei.abilitygallery.ui.view.RecentlyUseView;
import com.huawei.abilitygallery.util.PriorityRunnable;

public class RecentlyUseReportRunnable extends PriorityRunnable {
    public RecentlyUseReportRunnable(RecentlyUseView view) {
    }

    @Override
    public void run() {
        ReportUtil.reportClickMore("my services", "recently used");
    }
}
