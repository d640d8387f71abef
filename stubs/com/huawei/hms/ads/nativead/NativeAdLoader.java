/*
 * Stand-in for the ads SDK's com.huawei.hms.ads.nativead.NativeAdLoader. Ads are not rebuilt: there is no
 * ad service on this machine, so every load ends, on the main thread, in AdListener.onAdFailed(NO_AD).
 */
package com.huawei.hms.ads.nativead;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.huawei.hms.ads.AdListener;
import com.huawei.hms.ads.AdParam;
import com.huawei.hms.ads.fj;

public class NativeAdLoader {
    /** Error code of a request that found no ad. */
    public static final int NO_AD = 3;

    private final String adId;
    private final AdListener adListener;

    private NativeAdLoader(Builder builder) {
        this.adId = builder.adId;
        this.adListener = builder.adListener;
    }

    public void loadAd(AdParam param) {
        fj.I("NativeAdLoader", "no ad for " + adId);
        if (adListener != null) {
            new Handler(Looper.getMainLooper()).post(() -> adListener.onAdFailed(NO_AD));
        }
    }

    public static class Builder {
        private final String adId;
        private AdListener adListener;

        public Builder(Context context, String adId) {
            this.adId = adId;
        }

        /**
         * The listener is dropped in this stub, unlike the ads SDK, which calls it with each
         * loaded ad.
         */
        public Builder setNativeAdLoadedListener(NativeAd.NativeAdLoadedListener listener) {
            return this;
        }

        public Builder setAdListener(AdListener listener) {
            this.adListener = listener;
            return this;
        }

        /**
         * The configuration is ignored here, unlike the ads SDK, which applies it to the ads it
         * loads.
         */
        public Builder setNativeAdOptions(NativeAdConfiguration configuration) {
            return this;
        }

        public NativeAdLoader build() {
            return new NativeAdLoader(this);
        }
    }
}
