/*
 * Groups the values of one free-install report into a mutable bean whose getters return what the
 * matching setters last stored, with no checks. Its fields largely mirror
 * DownloadInstallReportBean. Here, however, runTime is a String, networkType and fileSize are
 * absent, and appType and flag are added.
 */
package com.huawei.abilitygallery.support.expose.entities.abilitykit;

/**
 * free install report bean.
 */
public class FreeInstallReportBean {
    private String eventId;
    private String abilityName;
    private String packageName;
    private String moduleName;
    private String deviceType;
    private String transactId;
    /**
     * Defaults to 0 until setResult runs, so an unset result reads the same as an explicit 0.
     */
    private int result;
    /**
     * Stored as text, so a numeric run time must be turned into a String before setRunTime; for
     * example, 1500L becomes "1500".
     */
    private String runTime;
    private int sceneType;
    private String appType;
    /**
     * Plain int with no range check; any value passed to setFlag is kept as is.
     */
    private int flag;

    public String getAbilityName() {
        return abilityName;
    }

    public String getAppType() {
        return appType;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public String getEventId() {
        return eventId;
    }

    public int getFlag() {
        return flag;
    }

    public String getModuleName() {
        return moduleName;
    }

    public String getPackageName() {
        return packageName;
    }

    public int getResult() {
        return result;
    }

    public String getRunTime() {
        return runTime;
    }

    public int getSceneType() {
        return sceneType;
    }

    public String getTransactId() {
        return transactId;
    }

    public void setAbilityName(String abilityName) {
        this.abilityName = abilityName;
    }

    public void setAppType(String appType) {
        this.appType = appType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public void setModuleName(String moduleName) {
        this.moduleName = moduleName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public void setRunTime(String runTime) {
        this.runTime = runTime;
    }

    public void setSceneType(int sceneType) {
        this.sceneType = sceneType;
    }

    public void setTransactId(String transactId) {
        this.transactId = transactId;
    } 
}
