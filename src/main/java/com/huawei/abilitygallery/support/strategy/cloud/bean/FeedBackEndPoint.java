/*
 * Holds a device record and a language string, each filled only through setters, and the nested
 * device type carries five string fields filled the same way. Neither class exposes getters here,
 * so a caller builds an instance step by step and passes it on, for example to the initial bean's
 * endpoint setter.
 */
package com.huawei.abilitygallery.support.strategy.cloud.bean;

/**
 * 反馈终端的Device数据
 */
public class FeedBackEndPoint {
    private FeedBackDevice device;
    private String language;

    public void setDevice(FeedBackDevice device) {
        this.device = device;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    /**
     * FeedBackEndPoint内容
     */
    public static class FeedBackDevice {
        private String deviceType;
        private String prdVer;
        private String sysVer;
        private String deviceId;
        private String brand;

        public void setBrand(String brand) {
            this.brand = brand;
        }

        public void setDeviceId(String deviceId) {
            this.deviceId = deviceId;
        }

        public void setDeviceType(String deviceType) {
            this.deviceType = deviceType;
        }

        public void setPrdVer(String prdVer) {
            this.prdVer = prdVer;
        }

        public void setSysVer(String sysVer) {
            this.sysVer = sysVer;
        }
    }
}
