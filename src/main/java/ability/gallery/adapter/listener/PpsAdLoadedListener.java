/*
 * When a native ad finishes loading, records it in the adapter's ad map under the holder's id and
 * shows it in that holder's ad container.
 */
package ability.gallery.adapter.listener;

import com.huawei.abilitygallery.ui.adapter.ServiceDiscoveryAdapter;
import com.huawei.abilitygallery.ui.view.PpsAdContainerView;
import com.huawei.hms.ads.nativead.NativeAd;

public final class PpsAdLoadedListener implements NativeAd.NativeAdLoadedListener {

    public final ServiceDiscoveryAdapter.PpsAdViewHolder holder;
    public final String holderId;

    public PpsAdLoadedListener(ServiceDiscoveryAdapter.PpsAdViewHolder holder, String holderId) {
        this.holder = holder;
        this.holderId = holderId;
    }

    @Override
    public void onNativeAdLoaded(final NativeAd nativeAd) {
        // Storing by holderId means a later load for the same id replaces the earlier ad in the
        // map.
        this.holder.adapter.nativeAdMap.put(this.holderId, nativeAd);
        PpsAdContainerView containerView = this.holder.ppsAdContainerView;
        containerView.showNativeAd(nativeAd, containerView.getPpsAdView());
    }
}
