/*
 * Holds one form's placement record: the owning package, module and ability, the user, the form's
 * name, id and dimension, pin state and times, a sort flag and privacy settings. It offers plain
 * getters and setters with no checks and defines no equals or hashCode, so an instance equals only
 * itself. Unset fields are null, 0 or false, except userId, which starts as "default". toString
 * prints every field.
 */
package com.huawei.abilitygallery.support.expose.entities;

/**
 * fa info bean object
 *
 */
public class TorriFenFormDetail {
    private String packageName;

    private String moduleName;

    private String abilityName;

    /**
     * Same "default" literal as TorriFenFaData's userId.
     */
    private String userId = "default";

    private String formName;

    /**
     * A long that stays 0 until setFormId is called, so this class alone cannot tell an unset id
     * from a real id of 0.
     */
    private long formId;

    private String formDimension;

    /**
     * pin, like pinTime and subTime, is kept as a string that this class neither parses nor
     * compares.
     */
    private String pin;

    private String pinTime;

    /**
     * A long with default 0 that the class only stores and returns.
     */
    private long sortedFlag;

    private String subTime;

    private boolean privacySwitch;

    /**
     * The setter for this field is setHasRemoveParent while the getter is isHasRemoveParent, so
     * the two accessor names do not share one property name.
     */
    private boolean isHasRemoveParent;

    private String faPrivacyName;

    private String featureTag;

    public String getAbilityName() {
        return abilityName;
    }

    public String getFaPrivacyName() {
        return faPrivacyName;
    }

    public String getFeatureTag() {
        return featureTag;
    }

    public String getFormDimension() {
        return formDimension;
    }

    public long getFormId() {
        return formId;
    }

    public String getFormName() {
        return formName;
    }

    public String getModuleName() {
        return moduleName;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getPin() {
        return pin;
    }

    public String getPinTime() {
        return pinTime;
    }

    public long getSortedFlag() {
        return sortedFlag;
    }

    public String getSubTime() {
        return subTime;
    }

    public String getUserId() {
        return userId;
    }

    public boolean isHasRemoveParent() {
        return isHasRemoveParent;
    }

    public boolean isPrivacySwitch() {
        return privacySwitch;
    }

    public void setAbilityName(String abilityName) {
        this.abilityName = abilityName;
    }

    public void setFaPrivacyName(String faPrivacyName) {
        this.faPrivacyName = faPrivacyName;
    }

    public void setFeatureTag(String featureTag) {
        this.featureTag = featureTag;
    }

    public void setFormDimension(String formDimension) {
        this.formDimension = formDimension;
    }

    public void setFormId(long formId) {
        this.formId = formId;
    }

    public void setFormName(String formName) {
        this.formName = formName;
    }

    public void setHasRemoveParent(boolean hasRemoveParent) {
        isHasRemoveParent = hasRemoveParent;
    }

    public void setModuleName(String moduleName) {
        this.moduleName = moduleName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setPin(String pin) {
        this.pin = pin;
    }

    public void setPinTime(String pinTime) {
        this.pinTime = pinTime;
    }

    public void setPrivacySwitch(boolean privacySwitch) {
        this.privacySwitch = privacySwitch;
    }

    public void setSortedFlag(long sortedFlag) {
        this.sortedFlag = sortedFlag;
    }

    public void setSubTime(String subTime) {
        this.subTime = subTime;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * Prints fields in declaration order, with formId and sortedFlag as bare numbers and the two
     * booleans as true or false.
     */
    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("TorriFenFormDetail{");
        sb.append("packageName='").append(packageName).append('\'');
        sb.append(", moduleName='").append(moduleName).append('\'');
        sb.append(", abilityName='").append(abilityName).append('\'');
        sb.append(", userId='").append(userId).append('\'');
        sb.append(", formName='").append(formName).append('\'');
        sb.append(", formId=").append(formId);
        sb.append(", formDimension='").append(formDimension).append('\'');
        sb.append(", pin='").append(pin).append('\'');
        sb.append(", pinTime='").append(pinTime).append('\'');
        sb.append(", sortedFlag=").append(sortedFlag);
        sb.append(", subTime='").append(subTime).append('\'');
        sb.append(", privacySwitch=").append(privacySwitch);
        sb.append(", isHasRemoveParent=").append(isHasRemoveParent);
        sb.append(", faPrivacyName='").append(faPrivacyName).append('\'');
        sb.append(", featureTag='").append(featureTag).append('\'');
        sb.append('}');
        return sb.toString();
    }
}
