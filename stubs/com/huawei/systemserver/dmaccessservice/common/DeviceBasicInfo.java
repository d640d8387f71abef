/*
 * Stand-in for the device-manager service type com.huawei.systemserver.dmaccessservice.common.DeviceBasicInfo:
 * a device's id, name and type.
 */
package com.huawei.systemserver.dmaccessservice.common;

public class DeviceBasicInfo {
    private final String deviceId;
    private final String deviceName;
    private DeviceType deviceType;

    public DeviceBasicInfo(String deviceId, String deviceName) {
        this.deviceId = deviceId;
        this.deviceName = deviceName;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public DeviceType getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(DeviceType deviceType) {
        this.deviceType = deviceType;
    }

    public enum DeviceType {
        UNKNOWN_TYPE, AUDIO, PHONE, PAD, WATCH, CAR, TELEVISION
    }
}
