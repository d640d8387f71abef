/*
 * Holds the fields of one download-and-install report as a mutable bean: callers fill it through
 * the setters and read it back through the matching getters. No setter checks or converts its
 * argument, so each getter returns exactly what was last set. A field whose setter was never
 * called returns the Java default, which is null for strings and 0 for the numbers.
 */
package com.huawei.abilitygallery.support.expose.entities.abilitykit;

public class DownloadInstallReportBean {
    private String eventId;
    private String abilityName;
    private String packageName;
    private String moduleName;
    private String deviceType;
    private String transactId;
    /**
     * Stays 0 until setResult is called, so an unset result cannot be told apart from a result
     * explicitly set to 0.
     */
    private int result;
    /**
     * Held as a long, unlike the String runTime of FreeInstallReportBean, so values copied between
     * the two beans need converting.
     */
    private long runTime;
    private int networkType;
    private int sceneType;
    /**
     * An int, so sizes above Integer.MAX_VALUE (2147483647) cannot be stored here, and no setter
     * check guards against that.
     */
    private int fileSize;

    public String getAbilityName() {
        return abilityName;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public String getEventId() {
        return eventId;
    }

    public int getFileSize() {
        return fileSize;
    }

    public String getModuleName() {
        return moduleName;
    }

    public int getNetworkType() {
        return networkType;
    }

    public String getPackageName() {
        return packageName;
    }

    public int getResult() {
        return result;
    }

    public long getRunTime() {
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

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    public void setFileSize(int fileSize) {
        this.fileSize = fileSize;
    }

    public void setModuleName(String moduleName) {
        this.moduleName = moduleName;
    }

    public void setNetworkType(int networkType) {
        this.networkType = networkType;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public void setRunTime(long runTime) {
        this.runTime = runTime;
    }

    public void setSceneType(int sceneType) {
        this.sceneType = sceneType;
    }

    public void setTransactId(String transactId) {
        this.transactId = transactId;
    }
}
