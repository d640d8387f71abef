/*
 * Carries the values of one exit-dialog report on top of whatever BaseReportBean holds, as plain
 * private fields with a getter and setter each. Every field is written only through its setter,
 * with no checks. A reader therefore sees the last value set, or null (0 for type) when nothing
 * was set. Most values, including time, are kept as strings, so any formatting must happen before
 * a setter is called.
 */
package com.huawei.abilitygallery.support.expose.entities.abilitykit;

/**
 * Subclass of BaseReportBean, so an instance can be passed wherever a BaseReportBean is expected.
 */
public class ExitDialogReportBean extends BaseReportBean {
    /**
     * Kept as a String, unlike the long time of HaFreeInstallReportBean, so its text form is
     * decided by whoever calls setTime.
     */
    private String time;

    private String appVer;

    private String callerAppVer;

    private String displayAbilityName;

    private String displayModuleName;

    private String displayPackageName;

    private String displayVersionCode;

    private String traceId;

    /**
     * The only numeric field here; it defaults to 0, so 0 also results when setType was never
     * called.
     */
    private int type;

    private String deviceId;

    private String deviceName;

    /**
     * Separate from displayPackageName; each has its own setter, so the two can hold different
     * values and neither is filled from the other.
     */
    private String packageName;

    private String romVer;

    private String sdkVer;

    public String getAppVer() {
        return appVer;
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

    public String getDisplayAbilityName() {
        return displayAbilityName;
    }

    public String getDisplayModuleName() {
        return displayModuleName;
    }

    public String getDisplayPackageName() {
        return displayPackageName;
    }

    public String getDisplayVersionCode() {
        return displayVersionCode;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getRomVer() {
        return romVer;
    }

    public String getSdkVer() {
        return sdkVer;
    }

    public String getTime() {
        return time;
    }

    public String getTraceId() {
        return traceId;
    }

    public int getType() {
        return type;
    }

    public void setAppVer(String appVer) {
        this.appVer = appVer;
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

    public void setDisplayAbilityName(String displayAbilityName) {
        this.displayAbilityName = displayAbilityName;
    }

    public void setDisplayModuleName(String displayModuleName) {
        this.displayModuleName = displayModuleName;
    }

    public void setDisplayPackageName(String displayPackageName) {
        this.displayPackageName = displayPackageName;
    }

    public void setDisplayVersionCode(String displayVersionCode) {
        this.displayVersionCode = displayVersionCode;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setRomVer(String romVer) {
        this.romVer = romVer;
    }

    public void setSdkVer(String sdkVer) {
        this.sdkVer = sdkVer;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setTraceId(String traceId) {
        this.traceId = traceId;
    }

    public void setType(int type) {
        this.type = type;
    }
}
