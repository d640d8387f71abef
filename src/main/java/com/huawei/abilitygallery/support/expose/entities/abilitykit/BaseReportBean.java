/*
 * Holds the event id and caller fields shared by AddToHomeReportBean and CardExposureReportBean,
 * which both extend it. The fields are private, so subclasses and callers reach them only through
 * these getters and setters. Each field starts null and is stored without checks.
 */
package com.huawei.abilitygallery.support.expose.entities.abilitykit;

/**
 * The type Base report bean.
 */
public class BaseReportBean {
    private String eventId;

    private String callerPackageName;

    private String callerModuleName;

    private String callerAbilityName;

    /**
     * businessPkgName is kept apart from callerPackageName. The class never derives one from the
     * other, so both must be set on their own.
     */
    private String businessPkgName;

    public String getBusinessPkgName() {
        return businessPkgName;
    }

    public String getCallerAbilityName() {
        return callerAbilityName;
    }

    public String getCallerModuleName() {
        return callerModuleName;
    }

    public String getCallerPackageName() {
        return callerPackageName;
    }

    public String getEventId() {
        return eventId;
    }

    public void setBusinessPkgName(String businessPkgName) {
        this.businessPkgName = businessPkgName;
    }

    public void setCallerAbilityName(String callerAbilityName) {
        this.callerAbilityName = callerAbilityName;
    }

    public void setCallerModuleName(String callerModuleName) {
        this.callerModuleName = callerModuleName;
    }

    public void setCallerPackageName(String callerPackageName) {
        this.callerPackageName = callerPackageName;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }
}
