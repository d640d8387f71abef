/*
 * Ad callbacks for the ad slot in the service discovery list, tied to one view holder. On a click
 * it sends awareness data with the click time and queues a PpsAdShowTask on the priority pool to
 * report the click off the UI thread. When a load fails it hides the whole container, so no empty
 * slot stays in the list.
 */
package ability.gallery.adapter.listener;

import android.view.View;

import app.gallery.ui.callbacks.PpsAdShowTask;
import app.util.LogHelper;

import com.huawei.abilitygallery.ui.adapter.ServiceDiscoveryAdapter;
import com.huawei.abilitygallery.ui.view.PpsAdContainerView;
import com.huawei.abilitygallery.util.FaLog;
import com.huawei.abilitygallery.util.PriorityThreadPoolUtil;
import com.huawei.hms.ads.AdListener;

/**
 * PPS Ad Listener implementation for service discovery page
 *
 */
public class PpsAdListener extends AdListener {
    public final ServiceDiscoveryAdapter.PpsAdViewHolder holder;

    public PpsAdListener(ServiceDiscoveryAdapter.PpsAdViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onAdClicked() {
        super.onAdClicked();
        long timeStamp = System.currentTimeMillis();
        // The returned flag is only logged; a failed send does not stop the report task below.
        boolean isPosted = holder.ppsAdContainerView.sendAwareData(false, timeStamp);
        LogHelper.logValue("pps ad send is ", isPosted, "ServiceDiscoveryAdapter");
        PpsAdContainerView containerView = holder.ppsAdContainerView;
        // The task is told this was a normal click, not a long press.
        Boolean isLongClick = Boolean.FALSE;
        // Without a native view, the click report is skipped and only an error is logged.
        if (containerView.nativeView == null) {
            FaLog.error("PpsAdContainerView", "ppsAdView is null while attempting to report CLICK event to HiAnalytics");
        } else {
            PriorityThreadPoolUtil.executor(new PpsAdShowTask(containerView, isLongClick));
        }
    }

    @Override
    public void onAdFailed(int errorCode) {
        super.onAdFailed(errorCode);
        FaLog.info("ServiceDiscoveryAdapter", "PPS loading failed in discovery front page");
        holder.ppsAdContainerView.setVisibility(View.GONE);
    }
}
