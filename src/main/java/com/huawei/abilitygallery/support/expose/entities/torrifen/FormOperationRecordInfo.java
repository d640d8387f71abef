/*
 * Plain record of one form operation: package, module, ability and form names, a form dimension, a
 * privacy flag and an operation time. Only the default constructor exists, so callers fill the
 * record field by field through setters and read it back through getters. toString renders every
 * field on one line for logging.
 */
package com.huawei.abilitygallery.support.expose.entities.torrifen;

/**
 * the class of torrifen form info
 */
public class FormOperationRecordInfo {
    private String packageName;

    private String moduleName;

    private String abilityName;

    private String formName;

    private String formDimension;

    /**
     * False until setPrivacySwitch is called.
     */
    private boolean isPrivacySwitch;

    /**
     * Kept as a raw long with no unit conversion. It stays 0 until setOperationTime is called.
     */
    private long operationTime;

    public String getAbilityName() {
        return abilityName;
    }

    public String getFormDimension() {
        return formDimension;
    }

    public String getFormName() {
        return formName;
    }

    public String getModuleName() {
        return moduleName;
    }

    public long getOperationTime() {
        return operationTime;
    }

    public String getPackageName() {
        return packageName;
    }

    public boolean isPrivacySwitch() {
        return isPrivacySwitch;
    }

    public void setAbilityName(String abilityName) {
        this.abilityName = abilityName;
    }

    public void setFormDimension(String formDimension) {
        this.formDimension = formDimension;
    }

    public void setFormName(String formName) {
        this.formName = formName;
    }

    public void setModuleName(String moduleName) {
        this.moduleName = moduleName;
    }

    public void setOperationTime(long operationTime) {
        this.operationTime = operationTime;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setPrivacySwitch(boolean privacySwitch) {
        isPrivacySwitch = privacySwitch;
    }

    /**
     * Null string fields print as the text null instead of throwing, so the method works on a
     * partly filled record.
     */
    @Override
    public String toString() {
        // The label reads TorriFenFormInfo, not the class name, so log searches must use that
        // prefix.
        return "TorriFenFormInfo{" + "packageName='" + packageName + '\'' + ", moduleName='" + moduleName + '\''
                + ", abilityName='" + abilityName + '\'' + ", formName='" + formName + '\'' + ", formDimension='"
                + formDimension + '\'' + ", isPrivacySwitch=" + isPrivacySwitch + ", operationTime=" + operationTime
                + '}';
    }
}
