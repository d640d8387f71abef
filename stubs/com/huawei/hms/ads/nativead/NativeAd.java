/*
 * Stand-in for the ads SDK's com.huawei.hms.ads.nativead.NativeAd. Ads are not rebuilt: the stand-in
 * loader never delivers one, so this type only states what an ad offers.
 */
package com.huawei.hms.ads.nativead;

import java.util.List;

public abstract class NativeAd {
    public abstract List<DislikeAdReason> getDislikeAdReasons();

    public abstract void dislikeAd(DislikeAdReason reason);

    public abstract MediaContent getMediaContent();

    public interface NativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd nativeAd);
    }
}
