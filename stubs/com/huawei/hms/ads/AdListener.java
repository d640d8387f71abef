/*
 * Stand-in for the ads SDK's com.huawei.hms.ads.AdListener: the ad events a loader reports. The base
 * class logs them; subclasses override the ones they handle.
 */
package com.huawei.hms.ads;

public abstract class AdListener {
    private static final String TAG = "AdListener";

    public AdListener() {
    }

    public void onAdClicked() {
        fj.V(TAG, "ad clicked");
    }

    public void onAdFailed(int errorCode) {
        fj.I(TAG, "ad failed: " + errorCode);
    }
}
