/*
 * Handles item clicks in a banner service view. It drops fast clicks and out-of-range positions.
 * Otherwise it builds the click's exposure JSON, logs it with the tap time, sends it, and then
 * opens the banner's target. All data comes from the view's adapter, context, special data and
 * data source at click time.
 */
package app.gallery.ui.callbacks;

import android.view.View;

import app.util.LogHelper;

import com.huawei.abilitygallery.support.expose.entities.BannerData;
import com.huawei.abilitygallery.ui.adapter.BaseAdapter;
import com.huawei.abilitygallery.ui.view.BannerServiceView;
import com.huawei.abilitygallery.util.AwarenessDataConvertUtil;
import com.huawei.abilitygallery.util.BannerJumpUtil;
import com.huawei.abilitygallery.util.FaLog;
import com.huawei.abilitygallery.util.Utils;

import org.json.JSONObject;

public final class BannerServiceItemClickListener implements BaseAdapter.OnItemClickListener {
    public final BannerServiceView bannerView;

    public BannerServiceItemClickListener(BannerServiceView bannerServiceView) {
        bannerView = bannerServiceView;
    }

    @Override
    public final void onItemClick(int position, View view) {
        // The time is taken before the fast-click check, so the logged click time is the moment of
        // the tap.
        long currentTimeMillis = System.currentTimeMillis();
        if (Utils.isFastClick()) {
            FaLog.error("BannerServiceView", "click too often");
        } else if (position >= 0 && position < bannerView.mAdapter.getItems().size()) {
            JSONObject clickServiceInfo = bannerView.buildExposeJson(position,
                    AwarenessDataConvertUtil.buildClickServiceHeaderData(5));
            // The visit info is derived from the click info plus the tap time, and both JSON
            // objects are handed to the send step.
            JSONObject serviceVisitInfo = LogHelper.logJsonWithTime("resultClickServiceInfoJSON = ",
                    clickServiceInfo, "BannerServiceView", currentTimeMillis);
            // logResult only logs what the send step returned. The jump below runs whatever that
            // result is.
            LogHelper.logResult("is BannerServiceView send is ",
                    LogHelper.logJsonAndSend("serviceVisitInfoJSON = ", serviceVisitInfo, "BannerServiceView",
                            clickServiceInfo, serviceVisitInfo),
                    "BannerServiceView");
            // The jump comes after the click info has been logged and sent.
            BannerJumpUtil.bannerClickJump(bannerView.mContext, bannerView.mSpecialData, position,
                    (BannerData) bannerView.mAdapter.getItem(position), bannerView.mDataSource);
        } else {
            FaLog.error("BannerServiceView", "item on click position is invalid");
        }
    }
}
