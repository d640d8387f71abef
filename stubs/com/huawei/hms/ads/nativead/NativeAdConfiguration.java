/*
 * Stand-in for the ads SDK's com.huawei.hms.ads.nativead.NativeAdConfiguration: options of a native-ad
 * request.
 */
package com.huawei.hms.ads.nativead;

public class NativeAdConfiguration {
    private final boolean returnUrlsForImages;

    private NativeAdConfiguration(boolean returnUrlsForImages) {
        this.returnUrlsForImages = returnUrlsForImages;
    }

    public static class Builder {
        private boolean returnUrlsForImages;

        public Builder setReturnUrlsForImages(boolean returnUrlsForImages) {
            this.returnUrlsForImages = returnUrlsForImages;
            return this;
        }

        public NativeAdConfiguration build() {
            return new NativeAdConfiguration(returnUrlsForImages);
        }
    }
}
