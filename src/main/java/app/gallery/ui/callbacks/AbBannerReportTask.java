/*
 * Reports a banner click to analytics when run. It packs the stored source and position, the
 * current AB test info and the banner's data source into a tag record, then sends it as a location
 * click for the banner.
 */
package app.gallery.ui.callbacks;

import com.huawei.abilitygallery.ui.view.FaBannerView;
import com.huawei.abilitygallery.util.AbTestUtils;
import com.huawei.abilitygallery.util.PriorityRunnable;

import app.report.event.HiAnalyticsSyncOperationsStrategy;
import app.expose.report.model.TagRecord;

/**
 * AbBannerReportTask
 */
public class AbBannerReportTask extends PriorityRunnable {
    /**
     * view
     */
    public final FaBannerView view;
    /**
     * source
     */
    public final String source;
    /**
     * position
     */
    public final int position;

    public AbBannerReportTask(FaBannerView faBannerView, String source, int position) {
        this.view = faBannerView;
        this.source = source;
        this.position = position;
    }

    @Override
    public void run() {
        FaBannerView faBannerView = this.view;
        String abBannerSource = this.source;
        TagRecord.Builder builder = new TagRecord.Builder();
        builder.tag = abBannerSource;
        builder.label = AbTestUtils.getAbInfo();
        builder.count = position;
        builder.tag = abBannerSource;
        // The data source is read when the task runs, not when it is built, so any change made to
        // the banner before then is the value reported.
        builder.extra = faBannerView.mDataSource;
        HiAnalyticsSyncOperationsStrategy.getInstance().reportLocationClick(
                991680053, new TagRecord(builder), "banner_PPS");
    }
}
