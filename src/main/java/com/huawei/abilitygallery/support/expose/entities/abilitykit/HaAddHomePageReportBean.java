/*
 * Holds the values of one add-to-home-page report on top of the BaseReportBean fields. All seven
 * added fields are strings with a plain getter and setter each, so every getter returns the last
 * value set, or null.
 */
package com.huawei.abilitygallery.support.expose.entities.abilitykit;

public class HaAddHomePageReportBean extends BaseReportBean {
    /**
     * The only identifier field in this bean; unlike the other report beans it carries no package,
     * module or ability name.
     */
    private String abilityId;

    private String callerAppVer;

    private String deviceId;

    private String deviceName;

    /**
     * kitSdkVer and kitServerVer are separate values with separate setters, and neither is derived
     * from romVer.
     */
    private String kitSdkVer;

    private String kitServerVer;

    private String romVer;

    public String getAbilityId() {
        return abilityId;
    }

    public String getCallerAppVer() {
        return callerAppVer;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public String getKitSdkVer() {
        return kitSdkVer;
    }

    public String getKitServerVer() {
        return kitServerVer;
    }

    public String getRomVer() {
        return romVer;
    }

    public void setAbilityId(String abilityId) {
        this.abilityId = abilityId;
    }

    public void setCallerAppVer(String callerAppVer) {
        this.callerAppVer = callerAppVer;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public void setKitSdkVer(String kitSdkVer) {
        this.kitSdkVer = kitSdkVer;
    }

    public void setKitServerVer(String kitServerVer) {
        this.kitServerVer = kitServerVer;
    }

    public void setRomVer(String romVer) {
        this.romVer = romVer;
    }
}
