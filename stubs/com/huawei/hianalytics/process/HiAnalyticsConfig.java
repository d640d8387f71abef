/*
 * Stand-in for the analytics SDK's com.huawei.hianalytics.process.HiAnalyticsConfig (per-channel settings:
 * the device id). Analytics are not rebuilt: the settings are only kept with the instance; the collect URL,
 * which nothing reads back, is not.
 */
package com.huawei.hianalytics.process;

public class HiAnalyticsConfig {
    private final String udid;

    private HiAnalyticsConfig(Builder builder) {
        this.udid = builder.udid;
    }

    public String getUdid() {
        return udid;
    }

    public static class Builder {
        private String udid;

        public Builder setUdid(String udid) {
            this.udid = udid;
            return this;
        }

        public Builder setCollectURL(String collectUrl) {
            return this;
        }

        public HiAnalyticsConfig build() {
            return new HiAnalyticsConfig(this);
        }
    }
}
