/*
 * Scroll listener for a banner service view that counts each start of a user drag as a manual
 * action, tagged with the activity display name and the banner's category name.
 */
package app.gallery.ui.callbacks;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.abilitygallery.ui.view.BannerServiceView;
import com.huawei.abilitygallery.util.FaLog;

import app.util.LogHelper;
import app.report.ActionCounter;
import app.expose.report.ReportUtil;

/**
 * banner scroll
 */
public class BannerScrollListener extends RecyclerView.OnScrollListener {

    public final BannerServiceView view;

    public BannerScrollListener(BannerServiceView bannerView) {
        super();
        this.view = bannerView;
    }

    @Override
    public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
        LogHelper.logValue("bannerServiceView onScrollStateChanged:", newState, "BannerServiceView");
        BannerServiceView bannerView = this.view;
        // Only a user drag is counted. Idle and settling states only log.
        if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
            // Without special data there is no category name, so the drag is neither counted nor
            // logged.
            if (bannerView.mSpecialData != null) {
                // The display name is looked up by the fixed key BannerServiceView.
                ActionCounter.countManualAction(ReportUtil.lookupActivityDisplayName("BannerServiceView"),
                        bannerView.mSpecialData.getCategoryName());
            }
        } else {
            FaLog.info("BannerServiceView", "bannerServiceView Scroll other");
        }
    }
}
