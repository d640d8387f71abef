/*
 * Holds the fields of one card exposure report as strings, on top of the event and caller fields
 * from BaseReportBean. Each field starts null, and each setter stores its argument unchanged, so
 * the bean has no rules of its own beyond what callers set. Its fields match those of
 * AddToHomeReportBean, except that expTime takes the place of result and reason.
 */
package com.huawei.abilitygallery.support.expose.entities.abilitykit;

/**
 * The type Card exposure report bean.
 */
public class CardExposureReportBean extends BaseReportBean {
    /**
     * traceId belongs to this subclass, not to BaseReportBean, so changes to the inherited fields
     * leave it untouched.
     */
    private String traceId;

    private String callerAppVer;

    private String deviceId;

    private String deviceName;

    private String displayAbilityName;

    private String displayModuleName;

    private String displayPackageName;

    private String formName;

    /**
     * Named formDimension here, matching getFormDimension in AbilityDetail, which reads that
     * class's dimension field.
     */
    private String formDimension;

    /**
     * Stored as text, not as the boolean that AbilityDetail keeps under the same name.
     */
    private String isDefaultDisplayForm;

    /**
     * Held as a String rather than a number, so a numeric version code must be turned into text
     * before it is set.
     */
    private String displayVersionCode;

    private String kitServerVer;

    private String kitSdkVer;

    private String romVer;

    /**
     * expTime is a String here, while AbilityReportDetail keeps expTime as a long. This class does
     * no conversion, so whoever fills it chooses the text form, for example the digits of that
     * long.
     */
    private String expTime;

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

    public String getExpTime() {
        return expTime;
    }

    public String getFormDimension() {
        return formDimension;
    }

    public String getFormName() {
        return formName;
    }

    public String getIsDefaultDisplayForm() {
        return isDefaultDisplayForm;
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

    public void setExpTime(String expTime) {
        this.expTime = expTime;
    }

    public void setFormDimension(String formDimension) {
        this.formDimension = formDimension;
    }

    public void setFormName(String formName) {
        this.formName = formName;
    }

    public void setIsDefaultDisplayForm(String isDefaultDisplayForm) {
        this.isDefaultDisplayForm = isDefaultDisplayForm;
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

    public void setTraceId(String traceId) {
        this.traceId = traceId;
    }
}
