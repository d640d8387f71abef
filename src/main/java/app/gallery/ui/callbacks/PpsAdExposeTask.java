/*
 * When run, builds and sends one exposure event for a PPS ad container, then clears the
 * container's per-area exposure times. The ids come from the container (ad id, index, data source)
 * and from ReportUtil (session, page id, display name). An extra bundle carries the exposure time,
 * the maximum exposed area, and the time spent above each area threshold, and the whole event is
 * sent under a fixed event id.
 */
package app.gallery.ui.callbacks;

import android.os.Bundle;

import app.report.event.HiAnalyticsSyncOperationsStrategy;
import app.expose.report.ReportUtil;
import app.expose.report.model.ReportRecord;

import com.huawei.abilitygallery.ui.view.PpsAdContainerView;
import com.huawei.abilitygallery.util.PriorityRunnable;

/**
 * pps广告曝光上报任务
 */
public class PpsAdExposeTask extends PriorityRunnable {
    public final PpsAdContainerView adContainer;
    public final long exposeTime;

    public PpsAdExposeTask(PpsAdContainerView ppsAdContainerView, long exposeTime) {
        this.adContainer = ppsAdContainerView;
        this.exposeTime = exposeTime;
    }

    private void report() {
        // Without a native view or an ad id, nothing is sent and the area times are not reset.
        if (adContainer.nativeView == null || adContainer.adId == null) {
            return;
        }
        String sessionId = ReportUtil.getSessionId();
        String type = ReportUtil.lookupActivityDisplayName("PpsAdView");
        // PPS广告曝光
        ReportRecord.Builder builder = new ReportRecord.Builder();
        builder.type = type;
        builder.name = "PROMOTION";
        String parentId = ReportUtil.getPageUuid();
        builder.parentId = parentId;
        builder.sessionId = sessionId;
        builder.source = adContainer.dataSource;
        Bundle ext = new Bundle();
        // 广告id
        ext.putString("info", adContainer.adId);
        ext.putString("location_type", "inter_module_PPS");
        // 广告位置
        ext.putInt("index", adContainer.index);
        // The exposure time is fixed when the task is built, while the area fields are read from
        // the container only when the task runs.
        ext.putLong("expose_time", exposeTime);
        ext.putFloat("expose_area", adContainer.exposeItem.getExposeMaxArea());
        ext.putLong("expose_5_time", adContainer.exposeItem.getFiveAreaTime());
        ext.putLong("expose_10_time", adContainer.exposeItem.getTenAreaTime());
        ext.putLong("expose_20_time", adContainer.exposeItem.getTwentyAreaTime());
        ext.putLong("expose_50_time", adContainer.exposeItem.getFiftyAreaTime());

        HiAnalyticsSyncOperationsStrategy.getInstance().reportPpsAdExposure(
                991680052, new ReportRecord(builder), ext
        );
        // The times are reset only after the report is handed off, so the next exposure of this
        // container counts its area times separately from this one.
        adContainer.exposeItem.resetExposeAreaTime();
    }

    @Override
    public void run() {
        report();
    }
}
