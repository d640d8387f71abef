/*
 * Handles a click on an ad card. It first reports the click: it sends aware data stamped with the
 * current time and, when the native view exists, queues a PpsAdShowTask on the priority thread
 * pool. If the holder still has an adapter position, it then removes that item from the adapter's
 * list and notifies the RecyclerView. It sends a dislike to the NativeAd stored under the
 * container's ad id. Last, it removes the page data tagged on the clicked view from the discover
 * page data.
 */
package ability.gallery.adapter.listener;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.gallery.ui.callbacks.PpsAdShowTask;
import app.util.LogHelper;

import com.huawei.abilitygallery.support.expose.entities.DiscoveryMainPageData;
import com.huawei.abilitygallery.ui.adapter.ServiceDiscoveryAdapter;
import com.huawei.abilitygallery.ui.view.PpsAdContainerView;
import com.huawei.abilitygallery.util.FaLog;
import com.huawei.abilitygallery.util.PriorityThreadPoolUtil;
import com.huawei.hms.ads.nativead.DislikeAdReason;
import com.huawei.hms.ads.nativead.NativeAd;

import java.util.List;
import java.util.Objects;

public final class PpsAdDislikeClickListener implements View.OnClickListener {
    public final ServiceDiscoveryAdapter.PpsAdViewHolder ppsAdHolder;

    public PpsAdDislikeClickListener(ServiceDiscoveryAdapter.PpsAdViewHolder ppsAdViewHolder) {
        this.ppsAdHolder = ppsAdViewHolder;
    }

    @Override
    public final void onClick(View view) {
        Objects.requireNonNull(ppsAdHolder);
        long sendTimestamp = System.currentTimeMillis();
        LogHelper.logInfo("pps ad send is ", ppsAdHolder.ppsAdContainerView.sendAwareData(true, sendTimestamp), "ServiceDiscoveryAdapter");
        final PpsAdContainerView ppsAdContainerView = ppsAdHolder.ppsAdContainerView;
        // Marks the queued task as a click report.
        final Boolean isClick = true;
        if (ppsAdContainerView.nativeView == null) {
            FaLog.error("PpsAdContainerView", "ppsAdView is null while attempting to report CLICK event to HiAnalytics");
        } else {
            PriorityThreadPoolUtil.executor(new PpsAdShowTask(ppsAdContainerView, isClick));
        }
        int position = ppsAdHolder.getAdapterPosition();
        // An unbound holder has no position. In that case no list is changed and no dislike is
        // sent.
        if (position != RecyclerView.NO_POSITION) {
            ppsAdHolder.adapter.mainPageDataList.remove(position);
            ppsAdHolder.adapter.notifyItemRemoved(position);
            ServiceDiscoveryAdapter serviceDiscoveryAdapter = ppsAdHolder.adapter;
            // Rebinds from the removed position onward so the following holders pick up their
            // shifted positions. The count passed is the whole remaining list size: removing
            // position 2 from a list of 6 rebinds from 2 with a count of 5.
            serviceDiscoveryAdapter.notifyItemRangeChanged(position, serviceDiscoveryAdapter.mainPageDataList.size());
            // The ad is looked up by the container's ad id; when the map has no entry, the item is
            // still removed but no dislike is sent.
            NativeAd nativeAd = ppsAdHolder.adapter.nativeAdMap.get(ppsAdHolder.ppsAdContainerView.getAdId());
            if (nativeAd != null) {
                List<DislikeAdReason> reasons = nativeAd.getDislikeAdReasons();
                if (reasons.isEmpty()) {
                    nativeAd.dislikeAd(null);
                } else {
                    nativeAd.dislikeAd(reasons.get(0));
                }
            }
            // The page data is found through the clicked view's tag, so a tag of any other type
            // leaves discoverPageData unchanged while mainPageDataList has already lost the item.
            Object item = view.getTag();
            if (item instanceof DiscoveryMainPageData) {
                DiscoveryMainPageData discoveryMainPageData = (DiscoveryMainPageData) item;
                ppsAdHolder.adapter.discoverPageData.getMainPageData().remove(discoveryMainPageData);
            }
        }
    }
}
