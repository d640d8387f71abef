/*
 * Describes one ability entry: package, module, ability and app names, a label, display text, logo
 * and snapshot details, device and version info, and privacy and cloud flags. It is a plain
 * mutable bean with a getter and setter per field and no equals or hashCode, so two instances
 * compare by reference only. A few string fields start as "" and userId as "default", while the
 * other strings start as null, so the empty value a caller sees depends on the field. toString
 * dumps every field for logs.
 */
package com.huawei.abilitygallery.support.expose.entities;

/**
 * fa data bean object
 *
 */
public class TorriFenFaData {
    private String abilityId;
    private String packageName;
    private String moduleName;
    /**
     * Starts as "" rather than null, so getFaLabel returns an empty string until set; toString
     * prints this value under the name serviceName.
     */
    private String faLabel = "";
    private String abilityName;
    private String appName;
    /**
     * Defaults to the literal "default" rather than null or empty. TorriFenFormDetail uses the
     * same default.
     */
    private String userId = "default";
    /**
     * Explicit 0, the same value Java would assign anyway; setPrivacyLevel does not check the
     * range.
     */
    private int privacyLevel = 0;
    private String brief;
    private String description;
    private String logoUrl;
    /**
     * Empty-string default, as with faLabel and isPrivate, so these three never read as null
     * unless a caller sets null.
     */
    private String permissions = "";
    private String supportDevices;
    private String deviceType;
    private String preset;
    /**
     * Both version fields are strings, so any ordering of versions has to happen in the caller;
     * this class never compares them.
     */
    private String versionCode;
    private String versionName;
    /**
     * A string rather than a boolean, defaulting to ""; whatever values it holds come from
     * callers.
     */
    private String isPrivate = "";
    /**
     * An int flag defaulting to 0; nothing here limits it to 0 or 1.
     */
    private int supportCloud = 0;
    private String snapshotUrl;
    private String snapshotFormName;
    private String snapshotFormDescription;
    /**
     * Kept as a String here, while RecommendData keeps its formDimension as an int, so values
     * moved between the two need converting.
     */
    private String snapshotFormDimension;
    /**
     * Both colors are plain ints that default to 0, and no format is enforced on them.
     */
    private int snapshotColor;
    private int logoColor;

    public String getAbilityId() {
        return abilityId;
    }

    public String getAbilityName() {
        return abilityName;
    }

    public String getAppName() {
        return appName;
    }

    public String getBrief() {
        return brief;
    }

    public String getDescription() {
        return description;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public String getFaLabel() {
        return faLabel;
    }

    public String getIsPrivate() {
        return isPrivate;
    }

    public int getLogoColor() {
        return logoColor;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public String getModuleName() {
        return moduleName;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getPermissions() {
        return permissions;
    }

    public String getPreset() {
        return preset;
    }

    public int getPrivacyLevel() {
        return privacyLevel;
    }

    public int getSnapshotColor() {
        return snapshotColor;
    }

    public String getSnapshotFormDescription() {
        return snapshotFormDescription;
    }

    public String getSnapshotFormDimension() {
        return snapshotFormDimension;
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

    public void setAbilityId(String abilityId) {
        this.abilityId = abilityId;
    }

    public void setAbilityName(String abilityName) {
        this.abilityName = abilityName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setBrief(String brief) {
        this.brief = brief;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public void setFaLabel(String faLabel) {
        this.faLabel = faLabel;
    }

    public void setIsPrivate(String isPrivate) {
        this.isPrivate = isPrivate;
    }

    public void setLogoColor(int logoColor) {
        this.logoColor = logoColor;
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }

    public void setModuleName(String moduleName) {
        this.moduleName = moduleName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setPermissions(String permissions) {
        this.permissions = permissions;
    }

    public void setPreset(String preset) {
        this.preset = preset;
    }

    public void setPrivacyLevel(int privacyLevel) {
        this.privacyLevel = privacyLevel;
    }

    public void setSnapshotColor(int snapshotColor) {
        this.snapshotColor = snapshotColor;
    }

    public void setSnapshotFormDescription(String snapshotFormDescription) {
        this.snapshotFormDescription = snapshotFormDescription;
    }

    public void setSnapshotFormDimension(String snapshotFormDimension) {
        this.snapshotFormDimension = snapshotFormDimension;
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

    /**
     * Prints every field in declaration order; faLabel appears under the label serviceName, and
     * the int fields snapshotColor and logoColor are wrapped in quotes like strings, which matters
     * to anything that parses these log lines.
     */
    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("TorriFenFaData{");
        sb.append("abilityId='").append(abilityId).append('\'');
        sb.append(", packageName='").append(packageName).append('\'');
        sb.append(", moduleName='").append(moduleName).append('\'');
        sb.append(", serviceName='").append(faLabel).append('\'');
        sb.append(", abilityName='").append(abilityName).append('\'');
        sb.append(", appName='").append(appName).append('\'');
        sb.append(", userId='").append(userId).append('\'');
        sb.append(", privacyLevel=").append(privacyLevel);
        sb.append(", brief='").append(brief).append('\'');
        sb.append(", description='").append(description).append('\'');
        sb.append(", logoUrl='").append(logoUrl).append('\'');
        sb.append(", permissions='").append(permissions).append('\'');
        sb.append(", supportDevices='").append(supportDevices).append('\'');
        sb.append(", deviceType='").append(deviceType).append('\'');
        sb.append(", preset='").append(preset).append('\'');
        sb.append(", versionCode='").append(versionCode).append('\'');
        sb.append(", versionName='").append(versionName).append('\'');
        sb.append(", isPrivate='").append(isPrivate).append('\'');
        sb.append(", supportCloud=").append(supportCloud);
        sb.append(", snapshotUrl='").append(snapshotUrl).append('\'');
        sb.append(", snapshotFormName='").append(snapshotFormName).append('\'');
        sb.append(", snapshotFormDescription='").append(snapshotFormDescription).append('\'');
        sb.append(", snapshotFormDimension='").append(snapshotFormDimension).append('\'');
        sb.append(", snapshotColor='").append(snapshotColor).append('\'');
        sb.append(", logoColor='").append(logoColor).append('\'');
        sb.append('}');
        return sb.toString();
    }
}
