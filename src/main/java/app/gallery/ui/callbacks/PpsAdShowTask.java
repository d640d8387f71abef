/*
 * When run, reports a click-location event for a PPS ad container. The interstitial flag decides
 * the event id and whether the data source is attached.
 */
package app.gallery.ui.callbacks;

import app.report.event.HiAnalyticsSyncOperationsStrategy;
import app.expose.report.ReportUtil;
import app.expose.report.model.TagRecord;
import com.huawei.abilitygallery.ui.view.PpsAdContainerView;
import com.huawei.abilitygallery.util.PriorityRunnable;

/**
 * pps广告上报任务
 */
public class PpsAdShowTask extends PriorityRunnable {
    public final PpsAdContainerView adContainer;
    /**
     * This is a boxed Boolean that run unboxes, so a null value makes run throw a
     * NullPointerException.
     */
    public final Boolean interstitial;

    public PpsAdShowTask(PpsAdContainerView adContainerView, Boolean interstitial) {
        this.adContainer = adContainerView;
        this.interstitial = interstitial;
    }

    @Override
    public void run() {
        String type = ReportUtil.lookupActivityDisplayName("PpsAdView");
        TagRecord.Builder builder = new TagRecord.Builder();
        builder.key = type;
        builder.value = "PROMOTION";
        // 广告位置
        builder.count = adContainer.index;
        builder.tag = adContainer.adId;
        // 非插屏广告
        if (!interstitial) {
            builder.des = adContainer.dataSource;
        }
        // Non-interstitial ads use the first id. Interstitial ads switch to the second, and des
        // stays unset for them.
        int eventId = 991680053;
        if (interstitial) {
            eventId = 991680058;
        }
        HiAnalyticsSyncOperationsStrategy.getInstance().reportLocationClick(eventId,
                new TagRecord(builder), "inter_module_PPS");
    }
}
