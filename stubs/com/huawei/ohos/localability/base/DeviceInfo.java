package com.huawei.ohos.localability.base;

/**
 * Stand-in for the local-ability host SDK's DeviceInfo: the device type and the API version of
 * the ability platform (BundleAdapter.getDeviceInfo).
 */
public class DeviceInfo {
    private final String deviceType;
    private final int apiVersion;

    public DeviceInfo(String deviceType, int apiVersion) {
        this.deviceType = deviceType;
        this.apiVersion = apiVersion;
    }

    @Override
    public String toString() {
        return deviceType + "/" + apiVersion;
    }
}
