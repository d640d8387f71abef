/*
 * Carries the identifying strings for one awareness entry, from package and module down to page,
 * section and position, plus a numeric service type. It is a mutable bean with plain getters and
 * setters. Unlike AbilityBasicInfo it does not implement Serializable.
 */
package com.huawei.ohos.melnenix.search.model.server;

public class AwarenessDataInfo {
    private String activityName;
    private String formType;
    private String moduleName;
    private String packageName;
    private String pageName;
    /**
     * Stored as a String, so a caller that needs numeric ordering must parse it, and it stays null
     * until set.
     */
    private String positionIndex;
    private String sectionName;
    /**
     * Both serviceFlag and serviceId are free text, and nothing here checks that one matches the
     * other.
     */
    private String serviceFlag;
    private String serviceId;
    /**
     * The only primitive field here, so it reads 0 when never set, and an unset value cannot be
     * told apart from a real 0.
     */
    private int serviceType;

    public String getActivityName() {
        return activityName;
    }

    public String getFormType() {
        return formType;
    }

    public String getModuleName() {
        return moduleName;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getPageName() {
        return pageName;
    }

    public String getPositionIndex() {
        return positionIndex;
    }

    public String getSectionName() {
        return sectionName;
    }

    public String getServiceFlag() {
        return serviceFlag;
    }

    public String getServiceId() {
        return serviceId;
    }

    public int getServiceType() {
        return serviceType;
    }

    public void setActivityName(String activityName) {
        this.activityName = activityName;
    }

    public void setFormType(String formType) {
        this.formType = formType;
    }

    public void setModuleName(String moduleName) {
        this.moduleName = moduleName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setPageName(String pageName) {
        this.pageName = pageName;
    }

    public void setPositionIndex(String positionIndex) {
        this.positionIndex = positionIndex;
    }

    public void setSectionName(String sectionName) {
        this.sectionName = sectionName;
    }

    public void setServiceFlag(String serviceFlag) {
        this.serviceFlag = serviceFlag;
    }

    public void setServiceId(String serviceId) {
        this.serviceId = serviceId;
    }

    public void setServiceType(int serviceType) {
        this.serviceType = serviceType;
    }
}
