/*
 * Holds the values of one free-install report built on BaseReportBean, with caller, device,
 * displayed-ability and outcome fields. Each field has a plain getter and setter with no checks,
 * so values go in and out unchanged, and unset ones read as null or 0. Its types differ from
 * FreeInstallReportBean: result is a String here, reason and formNum are ints, and time is a long.
 */
package com.huawei.abilitygallery.support.expose.entities.abilitykit;

public class HaFreeInstallReportBean extends BaseReportBean {
    private String callerAppVer;

    private String deviceId;

    private String deviceName;

    private String displayAbilityName;

    private String displayModuleName;

    private String displayPackageName;

    private String displayVersionCode;

    /**
     * Defaults to 0 until setFormNum runs; no check stops a negative value from being stored.
     */
    private int formNum;

    private String kitSdkVer;

    private String kitServerVer;

    /**
     * Int code kept next to the String result; the two are set separately, so nothing here keeps
     * them consistent.
     */
    private int reason;

    /**
     * A String, unlike the int result of DownloadInstallReportBean and FreeInstallReportBean, so
     * values need converting when copied across.
     */
    private String result;

    private String romVer;

    /**
     * A long that defaults to 0; unlike the String time in ExitDialogReportBean it holds a number,
     * so no text format is fixed here.
     */
    private long time;

    private String traceId;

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

    public int getFormNum() {
        return formNum;
    }

    public String getKitSdkVer() {
        return kitSdkVer;
    }

    public String getKitServerVer() {
        return kitServerVer;
    }

    public int getReason() {
        return reason;
    }

    public String getResult() {
        return result;
    }

    public String getRomVer() {
        return romVer;
    }

    public long getTime() {
        return time;
    }

    public String getTraceId() {
        return traceId;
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

    public void setFormNum(int formNum) {
        this.formNum = formNum;
    }

    public void setKitSdkVer(String kitSdkVer) {
        this.kitSdkVer = kitSdkVer;
    }

    public void setKitServerVer(String kitServerVer) {
        this.kitServerVer = kitServerVer;
    }

    public void setReason(int reason) {
        this.reason = reason;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public void setRomVer(String romVer) {
        this.romVer = romVer;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setTraceId(String traceId) {
        this.traceId = traceId;
    }
}
