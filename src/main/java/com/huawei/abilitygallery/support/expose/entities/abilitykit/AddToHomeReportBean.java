/*
 * Holds the fields of one add-to-home report as plain strings, on top of the event and caller
 * fields inherited from BaseReportBean. Every field starts null, and each setter stores its
 * argument as given, with no validation or copying. A report therefore carries only what its
 * caller filled in. Its field names match those of CardExposureReportBean, except that it ends
 * with result and reason where that class has expTime.
 */
package com.huawei.abilitygallery.support.expose.entities.abilitykit;

/**
 * The type Add to home report bean.
 */
public class AddToHomeReportBean extends BaseReportBean {
    /**
     * traceId is declared in this subclass rather than in BaseReportBean, so it is a separate
     * field from the traceId of CardExposureReportBean and of AbilityDetail.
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
     * Named formDimension here, while AbilityDetail stores the same kind of value in a field
     * called dimension and exposes it through getFormDimension.
     */
    private String formDimension;

    /**
     * Kept as a String, unlike the boolean of the same name in AbilityDetail. This class does no
     * conversion, so whoever fills the bean decides how the flag is written as text.
     */
    private String isDefaultDisplayForm;

    private String displayVersionCode;

    private String kitServerVer;

    private String kitSdkVer;

    private String romVer;

    /**
     * result and reason are the only fields this bean has that CardExposureReportBean lacks.
     * Nothing here ties them together, so either can be set without the other.
     */
    private String result;

    private String reason;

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

    public String getReason() {
        return reason;
    }

    public String getResult() {
        return result;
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

    public void setReason(String reason) {
        this.reason = reason;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public void setRomVer(String romVer) {
        this.romVer = romVer;
    }

    public void setTraceId(String traceId) {
        this.traceId = traceId;
    }
}
