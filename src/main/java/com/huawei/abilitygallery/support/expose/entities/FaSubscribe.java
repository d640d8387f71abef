/*
 * Plain mutable record describing one subscribed ability: ids and names, text, URLs, version data,
 * flags and a data source, filled and read only through its getters and setters. Nothing is
 * validated or derived. The constructor and field initialisers give the only non-null or non-zero
 * starting values: permissions and serviceName are empty, userId is "default" and isPrivate is -1.
 * toString prints most fields for logs.
 */
package com.huawei.abilitygallery.support.expose.entities;

public class FaSubscribe {
    private String abilityId;

    private String packageName;

    private String moduleName;

    private String abilityName;

    private String brief;

    private String description;

    private String logoUrl;

    /**
     * Held as a single string, not a list; it starts empty from the constructor.
     */
    private String permissions;

    private String appName;

    /**
     * One string; no splitting or parsing happens in this class.
     */
    private String supportDevices;

    /**
     * Stored as a String like versionName; this class does no numeric conversion.
     */
    private String versionCode;

    private String versionName;

    /**
     * Starts at -1 from the constructor, so a value never set reads differently from an explicit
     * 0.
     */
    private int isPrivate;

    /**
     * Set to 0 in the constructor, the same as Java's default for an int.
     */
    private int supportCloud;

    private boolean isVisible;

    private String faLabel;

    private String appType;

    /**
     * Defaults to the literal "default" instead of null, so it is only null if setUserId(null) is
     * called.
     */
    private String userId = "default";

    /**
     * Kept separate from packageName; nothing here copies one into the other.
     */
    private String originalPackageName;

    /**
     * Empty rather than null by default; setServiceName accepts null and will replace it.
     */
    private String serviceName = "";

    private String privacyUrl;

    private String cpName;

    /**
     * Not part of the toString output, unlike most fields; the same holds for snapshotFormName.
     */
    private String snapshotUrl;

    private boolean needReceipt;

    private String snapshotFormName;

    /**
     * Exposed as getDataSource and setDataSource, without the m prefix used in the field name.
     */
    private String mDataSource;

    /**
     * Only permissions, isPrivate and supportCloud are set here. userId and serviceName get their
     * values from field initialisers, and every other field stays null, 0 or false.
     */
    public FaSubscribe() {
        this.permissions = "";
        this.isPrivate = -1;
        this.supportCloud = 0;
    }

    public String getAbilityId() {
        return abilityId;
    }

    public String getAbilityName() {
        return abilityName;
    }

    public String getAppName() {
        return appName;
    }

    public String getAppType() {
        return appType;
    }

    public String getBrief() {
        return brief;
    }

    public String getCpName() {
        return cpName;
    }

    public String getDataSource() {
        return mDataSource;
    }

    public String getDescription() {
        return description;
    }

    public String getFaLabel() {
        return faLabel;
    }

    public int getIsPrivate() {
        return isPrivate;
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

    public String getPermissions() {
        return permissions;
    }

    public String getPrivacyUrl() {
        return privacyUrl;
    }

    public String getServiceName() {
        return serviceName;
    }

    public String getSnapshotFormName() {
        return snapshotFormName;
    }

    public String getSnapshotUrl() {
        return snapshotUrl;
    }

    public int getSupportCloud() {
        return supportCloud;
    }

    public String getSupportDevices() {
        return supportDevices;
    }

    public String getUserId() {
        return userId;
    }

    public String getVersionCode() {
        return versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public boolean isNeedReceipt() {
        return needReceipt;
    }

    /**
     * Getter for the isVisible field; the setter is setVisible, so neither accessor carries a get
     * prefix.
     */
    public boolean isVisible() {
        return isVisible;
    }

    public void setAbilityId(String abilityId) {
        this.abilityId = abilityId;
    }

    public void setAbilityName(String abilityName) {
        this.abilityName = abilityName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setAppType(String appType) {
        this.appType = appType;
    }

    public void setBrief(String brief) {
        this.brief = brief;
    }

    public void setCpName(String cpName) {
        this.cpName = cpName;
    }

    public void setDataSource(String dataSource) {
        this.mDataSource = dataSource;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setFaLabel(String faLabel) {
        this.faLabel = faLabel;
    }

    /**
     * No range check; any int, including -1, is stored as given.
     */
    public void setIsPrivate(int isPrivate) {
        this.isPrivate = isPrivate;
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }

    public void setModuleName(String moduleName) {
        this.moduleName = moduleName;
    }

    public void setNeedReceipt(boolean receipt) {
        needReceipt = receipt;
    }

    public void setOriginalPackageName(String originalPackageName) {
        this.originalPackageName = originalPackageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    /**
     * Replaces the empty default as given, including with null.
     */
    public void setPermissions(String permissions) {
        this.permissions = permissions;
    }

    public void setPrivacyUrl(String privacyUrl) {
        this.privacyUrl = privacyUrl;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    public void setSnapshotFormName(String snapshotFormName) {
        this.snapshotFormName = snapshotFormName;
    }

    public void setSnapshotUrl(String snapshotUrl) {
        this.snapshotUrl = snapshotUrl;
    }

    public void setSupportCloud(int supportCloud) {
        this.supportCloud = supportCloud;
    }

    public void setSupportDevices(String supportDevices) {
        this.supportDevices = supportDevices;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setVersionCode(String versionCode) {
        this.versionCode = versionCode;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public void setVisible(boolean visible) {
        isVisible = visible;
    }

    /**
     * Builds a log string by plain concatenation, so null fields print as the word null.
     * snapshotUrl and snapshotFormName are left out, and faLabel is printed under the label
     * FaLabel.
     */
    @Override
    public String toString() {
        return "FaSubscribe{" +
                "abilityId='" + abilityId + '\'' +
                ", packageName='" + packageName + '\'' +
                ", moduleName='" + moduleName + '\'' +
                ", serviceName='" + serviceName + '\'' +
                ", originalPackageName='" + originalPackageName + '\'' +
                ", userId='" + userId + '\'' +
                ", abilityName='" + abilityName + '\'' +
                ", brief='" + brief + '\'' +
                ", description='" + description + '\'' +
                ", logoUrl='" + logoUrl + '\'' +
                ", permissions='" + permissions + '\'' +
                ", appName='" + appName + '\'' +
                ", supportDevices='" + supportDevices + '\'' +
                ", versionCode='" + versionCode + '\'' +
                ", versionName='" + versionName + '\'' +
                ", isPrivate=" + isPrivate +
                ", supportCloud=" + supportCloud +
                ", isVisible=" + isVisible +
                ", FaLabel='" + faLabel + '\'' +
                ", appType='" + appType + '\'' +
                ", privacyUrl='" + privacyUrl + '\'' +
                ", cpName='" + cpName + '\'' +
                ", needReceipt=" + needReceipt + '\'' +
                ", mDataSource='" + mDataSource + '}';
    }
}
