/*
 * Describes one entry: ability, module and package names, display texts and image URLs, form id,
 * type and state, usage figures, privacy data, device support, and a nested list of child entries
 * of the same type. The constructor sets eight numeric fields to -1 and creates an empty child
 * list and an empty parameter map, so those two start non-null while the other references start
 * null. Besides getters and setters, it builds an underscore-joined resource key in
 * getResourceName and two text summaries, printFormDetails and toString.
 */
package com.huawei.ohos.melnenix.search.kit.entity;

import java.util.ArrayList;
import java.util.HashMap;

public class FaDetails {
    private String abilityId;

    private String abilityName;

    private String appIconUrl;

    private String appName;

    private String appType;

    private String cpName;

    /**
     * Starts as the empty list made by the constructor. setChildItem may replace it with any list,
     * including null. getChildItem returns the live list, so callers can add children in place.
     */
    private ArrayList<FaDetails> childItem;

    private String deepLink;

    private String deviceCapability;

    private String faBrief;

    private String faDescription;

    private String faIconUrl;

    private String faLabel;

    private String faOneByTwoBackgroundImageUrl;

    /**
     * Also created empty by the constructor. It is a key-value map, while FaSearchBasicInfo keeps
     * its faParams as a single string.
     */
    private HashMap<String, String> faParams;

    private String faSnapshotImages;

    private String faTwoByTwoBackgroundImageUrl;

    /**
     * Holds -1 after construction until setFormId is called, so a stored -1 reads the same as a
     * never-set value.
     */
    private int formId;

    private String formName;

    private int formState;

    private int formType;

    /**
     * isAdded and visible both start false. The accessors for isAdded are named isAdded and
     * setAdded.
     */
    private boolean isAdded;

    private int isDelete;

    /**
     * Starts at -1. setLastUsedTime stores any long without comparing it to a clock.
     */
    private long lastUsedTime;

    private String logoUrl;

    private String moduleName;

    private String originalPackageName;

    private String packageName;

    private String preset;

    /**
     * Starts at -1 and is included in toString, while privacyUrl is not.
     */
    private int privacyFlag;

    private String privacyUrl;

    private String relatedPackageName;

    /**
     * The constructor does not set this to -1, unlike versionCode, so it reads 0 until set;
     * sortedFlag and timeoutFlag also default to 0.
     */
    private int relatedPackageVersionCode;

    private String ruleType;

    private String snapshotFormDimension;

    private String snapshotFormName;

    private int sortedFlag;

    /**
     * The constructor does not create this list, so it is null until setSupportDeviceTypes runs.
     * The String field supportDevices is stored separately and never synced with it.
     */
    private ArrayList<String> supportDeviceTypes;

    private String supportDevices;

    private int timeoutFlag;

    /**
     * Starts at -1. The class offers only setTotalUse for this field and no increment method.
     */
    private int totalUse;

    private boolean visible;

    /**
     * -1 until set. versionName is a separate string that this class never updates alongside it.
     */
    private int versionCode;

    private String versionName;

    /**
     * Each assignment is independent, so their order does not matter. The -1 values mark fields a
     * caller has not set, distinct from a real 0. Creating both collections here means
     * getChildItem and getFaParams return non-null on a fresh object.
     */
    public FaDetails() {
        versionCode = -1;
        privacyFlag = -1;
        formState = -1;
        formId = -1;
        formType = -1;
        lastUsedTime = -1;
        totalUse = -1;
        isDelete = -1;
        childItem = new ArrayList<>();
        faParams = new HashMap<>();
    }

    public String getAbilityId() {
        return abilityId;
    }

    public String getAbilityName() {
        return abilityName;
    }

    public String getAppIconUrl() {
        return appIconUrl;
    }

    public String getAppName() {
        return appName;
    }

    public String getAppType() {
        return appType;
    }

    public ArrayList<FaDetails> getChildItem() {
        return childItem;
    }

    public String getCpName() {
        return cpName;
    }

    public String getDeepLink() {
        return deepLink;
    }

    public String getDeviceCapability() {
        return deviceCapability;
    }

    public String getFaBrief() {
        return faBrief;
    }

    public String getFaDescription() {
        return faDescription;
    }

    public String getFaIconUrl() {
        return faIconUrl;
    }

    public String getFaLabel() {
        return faLabel;
    }

    public String getFaOneByTwoBackgroundImageUrl() {
        return faOneByTwoBackgroundImageUrl;
    }

    public HashMap<String, String> getFaParams() {
        return faParams;
    }

    public String getFaSnapshotImages() {
        return faSnapshotImages;
    }

    public String getFaTwoByTwoBackgroundImageUrl() {
        return faTwoByTwoBackgroundImageUrl;
    }

    public int getFormId() {
        return formId;
    }

    public String getFormName() {
        return formName;
    }

    public int getFormState() {
        return formState;
    }

    public int getFormType() {
        return formType;
    }

    public int getIsDelete() {
        return isDelete;
    }

    public long getLastUsedTime() {
        return lastUsedTime;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public String getModuleName() {
        return moduleName;
    }

    public String getOriginalPackageName() {
        return originalPackageName;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getPreset() {
        return preset;
    }

    public int getPrivacyFlag() {
        return privacyFlag;
    }

    public String getPrivacyUrl() {
        return privacyUrl;
    }

    public String getRelatedPackageName() {
        return relatedPackageName;
    }

    public int getRelatedPackageVersionCode() {
        return relatedPackageVersionCode;
    }

    /**
     * Joins the argument with this entry's packageName, moduleName and abilityName, separated by
     * underscores. For example, argument host, packageName p, moduleName m and abilityName a give
     * host_p_m_a. A null part appears as the text null. The parameter shadows the field of the
     * same name, which is reached through this.
     */
    public String getResourceName(String packageName) {
        StringBuilder buffer = new StringBuilder();
        return buffer.append(packageName)
                .append("_")
                .append(this.packageName)
                .append("_")
                .append(this.moduleName)
                .append("_")
                .append(this.abilityName)
                .toString();
    }

    public String getRuleType() {
        return ruleType;
    }

    public String getSnapshotFormDimension() {
        return snapshotFormDimension;
    }

    public String getSnapshotFormName() {
        return snapshotFormName;
    }

    public int getSortedFlag() {
        return sortedFlag;
    }

    /**
     * May return null on a fresh object, unlike getChildItem and getFaParams.
     */
    public ArrayList<String> getSupportDeviceTypes() {
        return supportDeviceTypes;
    }

    public String getSupportDevices() {
        return supportDevices;
    }

    public int getTimeoutFlag() {
        return timeoutFlag;
    }

    public int getTotalUse() {
        return totalUse;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public boolean isAdded() {
        return isAdded;
    }

    public boolean isVisible() {
        return visible;
    }

    /**
     * Summarises only the ability, module and package names, the form id, the form type and the
     * form name, with formName unquoted. A fresh object with names a, m and p gives
     * FormDetails{abilityName='a', moduleName='m', packageName='p', formId=-1, formType=-1,
     * formName=null}.
     */
    public String printFormDetails() {
        final StringBuilder sb = new StringBuilder("FormDetails{");
        sb.append("abilityName='")
                .append(abilityName)
                .append('\'');
        sb.append(", moduleName='")
                .append(moduleName)
                .append('\'');
        sb.append(", packageName='")
                .append(packageName)
                .append('\'');
        sb.append(", formId=")
                .append(formId);
        sb.append(", formType=")
                .append(formType);
        sb.append(", formName=")
                .append(formName);
        sb.append('}');
        return sb.toString();
    }

    public void setAbilityId(String abilityId) {
        this.abilityId = abilityId;
    }

    public void setAbilityName(String abilityName) {
        this.abilityName = abilityName;
    }

    public void setAdded(boolean added) {
        isAdded = added;
    }

    public void setAppIconUrl(String appIconUrl) {
        this.appIconUrl = appIconUrl;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setAppType(String appType) {
        this.appType = appType;
    }

    /**
     * Stores the given list reference without copying. Passing null makes later getChildItem calls
     * return null.
     */
    public void setChildItem(ArrayList<FaDetails> childItem) {
        this.childItem = childItem;
    }

    public void setCpName(String cpName) {
        this.cpName = cpName;
    }

    public void setDeepLink(String deepLink) {
        this.deepLink = deepLink;
    }

    public void setDeviceCapability(String deviceCapability) {
        this.deviceCapability = deviceCapability;
    }

    public void setFaBrief(String faBrief) {
        this.faBrief = faBrief;
    }

    public void setFaDescription(String faDescription) {
        this.faDescription = faDescription;
    }

    public void setFaIconUrl(String faIconUrl) {
        this.faIconUrl = faIconUrl;
    }

    public void setFaLabel(String faLabel) {
        this.faLabel = faLabel;
    }

    public void setFaOneByTwoBackgroundImageUrl(String faOneByTwoBackgroundImageUrl) {
        this.faOneByTwoBackgroundImageUrl = faOneByTwoBackgroundImageUrl;
    }

    /**
     * Replaces the constructor's map with the given one by reference, and null is accepted.
     */
    public void setFaParams(HashMap<String, String> faParams) {
        this.faParams = faParams;
    }

    public void setFaSnapshotImages(String faSnapshotImages) {
        this.faSnapshotImages = faSnapshotImages;
    }

    public void setFaTwoByTwoBackgroundImageUrl(String faTwoByTwoBackgroundImageUrl) {
        this.faTwoByTwoBackgroundImageUrl = faTwoByTwoBackgroundImageUrl;
    }

    public void setFormId(int formId) {
        this.formId = formId;
    }

    public void setFormName(String formName) {
        this.formName = formName;
    }

    public void setFormState(int formState) {
        this.formState = formState;
    }

    public void setFormType(int formType) {
        this.formType = formType;
    }

    public void setIsDelete(int isDelete) {
        this.isDelete = isDelete;
    }

    public void setLastUsedTime(long lastUsedTime) {
        this.lastUsedTime = lastUsedTime;
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }

    public void setModuleName(String moduleName) {
        this.moduleName = moduleName;
    }

    public void setOriginalPackageName(String originalPackageName) {
        this.originalPackageName = originalPackageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setPreset(String preset) {
        this.preset = preset;
    }

    public void setPrivacyFlag(int privacyFlag) {
        this.privacyFlag = privacyFlag;
    }

    public void setPrivacyUrl(String privacyUrl) {
        this.privacyUrl = privacyUrl;
    }

    public void setRelatedPackageName(String relatedPackageName) {
        this.relatedPackageName = relatedPackageName;
    }

    public void setRelatedPackageVersionCode(int relatedPackageVersionCode) {
        this.relatedPackageVersionCode = relatedPackageVersionCode;
    }

    public void setRuleType(String ruleType) {
        this.ruleType = ruleType;
    }

    public void setSnapshotFormDimension(String snapshotFormDimension) {
        this.snapshotFormDimension = snapshotFormDimension;
    }

    public void setSnapshotFormName(String snapshotFormName) {
        this.snapshotFormName = snapshotFormName;
    }

    public void setSortedFlag(int sortedFlag) {
        this.sortedFlag = sortedFlag;
    }

    public void setSupportDeviceTypes(ArrayList<String> supportDeviceTypes) {
        this.supportDeviceTypes = supportDeviceTypes;
    }

    public void setSupportDevices(String supportDevices) {
        this.supportDevices = supportDevices;
    }

    public void setTimeoutFlag(int timeoutFlag) {
        this.timeoutFlag = timeoutFlag;
    }

    public void setTotalUse(int totalUse) {
        this.totalUse = totalUse;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    /**
     * Covers more fields than printFormDetails, adding abilityId, labels, description, image URLs,
     * app name, the two booleans, sortedFlag, lastUsedTime, isDelete and privacyFlag. It leaves
     * out the child list, the parameter map, the deep link and the app icon and logo URLs.
     */
    @Override
    public String toString() {
        return "FaDetails{abilityName='" + this.abilityName + '\'' + ", moduleName='" + this.moduleName + '\''
                + ", packageName='" + this.packageName + '\'' + ", abilityId='" + this.abilityId + '\''
                + ", faLabel='" + this.faLabel + '\'' + ", faDescription='" + this.faDescription + '\''
                + ", faIconUrl='" + this.faIconUrl + '\'' + ", faOneByTwoBackgroundImageUrl='"
                + this.faOneByTwoBackgroundImageUrl + '\'' + ", faTwoByTwoBackgroundImageUrl='"
                + this.faTwoByTwoBackgroundImageUrl + '\'' + ", appName='" + this.appName + '\'' + ", isAdded="
                + this.isAdded + '\'' + ", visible=" + this.visible + ", formId=" + this.formId + ", formType="
                + this.formType + ", sortedFlag=" + this.sortedFlag + ", lastUsedTime=" + this.lastUsedTime
                + ", isDelete=" + this.isDelete + ", formName=" + formName
                + ", privacyFlag=" + this.privacyFlag + '}';
    }
}
