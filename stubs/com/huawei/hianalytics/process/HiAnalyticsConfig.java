/*
 * Stand-in for the analytics SDK's com.huawei.hianalytics.process.HiAnalyticsConfig (per-channel settings:
 * device id and collect URL). Analytics are not rebuilt: the settings are only kept with the instance.
 */
package com.huawei.hianalytics.process;

public class HiAnalyticsConfig {
    private final String udid;
    private final String collectUrl;

    private HiAnalyticsConfig(Builder builder) {
        this.udid = builder.udid;
        this.collectUrl = builder.collectUrl;
    }

    public String getUdid() {
        return udid;
    }

    public static class Builder {
        private String udid;
        private String collectUrl;

        public Builder setUdid(String udid) {
            this.udid = udid;
            return this;
        }

        public Builder setCollectURL(String collectUrl) {
            this.collectUrl = collectUrl;
            return this;
        }

        public HiAnalyticsConfig build() {
            return new HiAnalyticsConfig(this);
        }
    }
}
