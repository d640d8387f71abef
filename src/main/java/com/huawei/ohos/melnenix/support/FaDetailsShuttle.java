/*
 * Packs one record of ability, form, app and promotion fields into an Android Parcelable so it can
 * be sent between components, with plain getters and setters as the only way to read or change it.
 * Callers fill an instance through the no-argument constructor plus setters. The platform then
 * calls writeToParcel to flatten it, and CREATOR rebuilds a copy on the receiving side through the
 * Parcel constructor. The only contract between those two halves is order: each field is written
 * and read at the same position with the same primitive type, because the stream carries no field
 * names or tags. Several int and long fields start at -1, so an unset value can be told apart from
 * a set zero.
 */
package com.huawei.ohos.melnenix.support;

import android.os.Parcel;
import android.os.Parcelable;

public class FaDetailsShuttle implements Parcelable {
    /**
     * Returned only by the static getTAG accessor; it is never written to the parcel.
     */
    private static final String TAG = "FaDetailsShuttle";

    private String abilityName;

    private String abilityId;

    /**
     * Starts at -1, as do privacyFlag, formState, formId, formType, lastUsedTime, totalUse,
     * isDelete and position. An object built with the no-argument constructor reports -1 for these
     * until a setter runs or a parcel is read. relatedPackageVersionCode and visible have no
     * initializer and start at 0.
     */
    private int versionCode = -1;

    private int privacyFlag = -1;

    private int formState = -1;

    private int formId = -1;

    private int formType = -1;

    /**
     * Held as a long and written with writeLong, the only 64-bit field in the parcel. Changing its
     * type means changing writeToParcel and the Parcel constructor together.
     */
    private long lastUsedTime = -1;

    private int totalUse = -1;

    private int isDelete = -1;

    private String moduleName;

    private String packageName;

    public String getAbilityName() {
        return abilityName;
    }

    public String getAbilityId() {
        return abilityId;
    }

    public void setAbilityName(String abilityName) {
        this.abilityName = abilityName;
    }

    public void setAbilityId(String abilityId) {
        this.abilityId = abilityId;
    }

    public String getFaLabel() {
        return faLabel;
    }

    public void setFaLabel(String faLabel) {
        this.faLabel = faLabel;
    }

    public String getFaBrief() {
        return faBrief;
    }

    public void setFaBrief(String faBrief) {
        this.faBrief = faBrief;
    }

    public String getFaDescription() {
        return faDescription;
    }

    public void setFaDescription(String faDescription) {
        this.faDescription = faDescription;
    }

    public String getFaIconUrl() {
        return faIconUrl;
    }

    public void setFaIconUrl(String faIconUrl) {
        this.faIconUrl = faIconUrl;
    }

    public String getFaSnapshotImages() {
        return faSnapshotImages;
    }

    public void setFaSnapshotImages(String faSnapshotImages) {
        this.faSnapshotImages = faSnapshotImages;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getSupportDevices() {
        return supportDevices;
    }

    public void setSupportDevices(String supportDevices) {
        this.supportDevices = supportDevices;
    }

    public String getDeviceCapability() {
        return deviceCapability;
    }

    public void setDeviceCapability(String deviceCapability) {
        this.deviceCapability = deviceCapability;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public int getPrivacyFlag() {
        return privacyFlag;
    }

    public void setPrivacyFlag(int privacyFlag) {
        this.privacyFlag = privacyFlag;
    }

    public int getFormState() {
        return formState;
    }

    public String getAppIconUrl() {
        return appIconUrl;
    }

    public void setAppIconUrl(String appIconUrl) {
        this.appIconUrl = appIconUrl;
    }

    public void setFormState(int formState) {
        this.formState = formState;
    }

    public String getFormName() {
        return formName;
    }

    public void setFormName(String formName) {
        this.formName = formName;
    }

    public int getFormId() {
        return formId;
    }

    public void setFormId(int formId) {
        this.formId = formId;
    }

    public String getDeepLink() {
        return deepLink;
    }

    public void setDeepLink(String deepLink) {
        this.deepLink = deepLink;
    }

    public int getFormType() {
        return formType;
    }

    public void setFormType(int formType) {
        this.formType = formType;
    }

    public boolean isAdded() {
        return isAdded;
    }

    public void setAdded(boolean added) {
        isAdded = added;
    }

    public int getVisible() {
        return visible;
    }

    public void setVisible(int visible) {
        this.visible = visible;
    }

    public long getLastUsedTime() {
        return lastUsedTime;
    }

    public void setLastUsedTime(long lastUsedTime) {
        this.lastUsedTime = lastUsedTime;
    }

    public int getTotalUse() {
        return totalUse;
    }

    public void setTotalUse(int totalUse) {
        this.totalUse = totalUse;
    }

    public int getIsDelete() {
        return isDelete;
    }

    public void setIsDelete(int isDelete) {
        this.isDelete = isDelete;
    }

    public String getAppType() {
        return appType;
    }

    public void setAppType(String appType) {
        this.appType = appType;
    }

    public String getPreset() {
        return preset;
    }

    public void setPreset(String preset) {
        this.preset = preset;
    }

    public String getExtension() {
        return extension;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    public String getRelatedPackageName() {
        return relatedPackageName;
    }

    public void setRelatedPackageName(String relatedPackageName) {
        this.relatedPackageName = relatedPackageName;
    }

    public int getRelatedPackageVersionCode() {
        return relatedPackageVersionCode;
    }

    public void setRelatedPackageVersionCode(int relatedPackageVersionCode) {
        this.relatedPackageVersionCode = relatedPackageVersionCode;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }

    public String getPrivacyUrl() {
        return privacyUrl;
    }

    public void setPrivacyUrl(String privacyUrl) {
        this.privacyUrl = privacyUrl;
    }

    public String getCpName() {
        return cpName;
    }

    public void setCpName(String cpName) {
        this.cpName = cpName;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public String getActivityId() {
        return activityId;
    }

    public void setActivityId(String activityId) {
        this.activityId = activityId;
    }

    public void setNeedReceipt(boolean needReceipt) {
        this.needReceipt = needReceipt;
    }

    public void setDisplayAdImage(boolean displayAdImage) {
        this.displayAdImage = displayAdImage;
    }

    public void setAdImageUrl(String adImageUrl) {
        this.adImageUrl = adImageUrl;
    }

    public String getAdImageUrl() {
        return adImageUrl;
    }

    public boolean isNeedReceipt() {
        return needReceipt;
    }

    public boolean isDisplayAdImage() {
        return displayAdImage;
    }

    public String getPromotionTraceId() {
        return promotionTraceId;
    }

    public void setPromotionTraceId(String promotionTraceId) {
        this.promotionTraceId = promotionTraceId;
    }

    public String getContentId() {
        return contentId;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    public boolean isPromotionalFa() {
        return isPromotionalFa;
    }

    public void setPromotionalFa(boolean promotionalFa) {
        isPromotionalFa = promotionalFa;
    }

    public String getRuleType() {
        return ruleType;
    }

    public void setRuleType(String ruleType) {
        this.ruleType = ruleType;
    }

    /**
     * Returns the same int as getVisible despite the is- prefix, so callers get a number, not a
     * boolean.
     */
    public int isVisible() {
        return visible;
    }

    public String getHapInfoListJson() {
        return hapInfoListJson;
    }

    public void setHapInfoListJson(String hapInfoListJson) {
        this.hapInfoListJson = hapInfoListJson;
    }

    public String getSnapshotFormName() {
        return snapshotFormName;
    }

    public void setSnapshotFormName(String snapshotFormName) {
        this.snapshotFormName = snapshotFormName;
    }

    public String getSnapshotFormDimension() {
        return snapshotFormDimension;
    }

    public void setSnapshotFormDimension(String snapshotFormDimension) {
        this.snapshotFormDimension = snapshotFormDimension;
    }

    public boolean isHaveUseRecord() {
        return haveUseRecord;
    }

    public void setHaveUseRecord(boolean haveUseRecord) {
        this.haveUseRecord = haveUseRecord;
    }

    /**
     * Static, so the TAG constant can be read without an instance.
     */
    public static String getTAG() {
        return TAG;
    }

    public String getClickMonitorLink() {
        return clickMonitorLink;
    }

    public void setClickMonitorLink(String clickMonitorLink) {
        this.clickMonitorLink = clickMonitorLink;
    }

    public String getExposureMonitorLink() {
        return exposureMonitorLink;
    }

    public void setExposureMonitorLink(String exposureMonitorLink) {
        this.exposureMonitorLink = exposureMonitorLink;
    }

    public String getMonitorType() {
        return monitorType;
    }

    public void setMonitorType(String monitorType) {
        this.monitorType = monitorType;
    }

    /**
     * These fields are declared after the accessors that use them, which Java allows. Their place
     * here has no bearing on the parcel layout, which writeToParcel alone fixes.
     */
    private String faLabel;

    private String faBrief;

    private String faDescription;

    private String faIconUrl;

    private String faSnapshotImages;

    private String snapshotFormName;

    private String snapshotFormDimension;

    private String appName;

    private String supportDevices;

    private String deviceCapability;

    private String versionName;

    private String formName;

    private String appIconUrl;

    private String deepLink;

    private boolean isAdded;

    private int visible;

    private String extension;

    private String appType;

    private String preset;

    private String relatedPackageName;

    private int relatedPackageVersionCode;

    private String ruleType;

    private String hapInfoListJson;

    private String logoUrl;

    private String privacyUrl;

    private String cpName;

    /**
     * position is the one field in this block with a -1 default; the others start at null, false
     * or 0.
     */
    private int position = -1;

    private String activityId;

    private boolean needReceipt;

    private boolean displayAdImage;

    private String adImageUrl;

    private String promotionTraceId;

    private String contentId;

    private boolean isPromotionalFa;

    private boolean haveUseRecord;

    private String clickMonitorLink;

    private String exposureMonitorLink;

    private String monitorType;

    /**
     * Leaves every field at its initializer: strings null, flags false, the sentinel ints and the
     * long at -1, and visible and relatedPackageVersionCode at 0.
     */
    public FaDetailsShuttle() {
    }

    @Override
    public int describeContents() {
        // 0 means the flattened form holds no special objects such as file descriptors; every
        // field is a string or a primitive.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeString accepts null and readString returns null for it, so unset string fields come
        // back as null.
        dest.writeString(abilityName);
        dest.writeString(moduleName);
        dest.writeString(packageName);
        dest.writeString(faLabel);
        dest.writeString(faBrief);
        dest.writeString(faDescription);
        dest.writeString(faIconUrl);
        dest.writeString(faSnapshotImages);
        dest.writeString(snapshotFormName);
        dest.writeString(snapshotFormDimension);
        dest.writeString(appName);
        dest.writeString(supportDevices);
        dest.writeString(deviceCapability);
        dest.writeInt(versionCode);
        dest.writeString(versionName);
        dest.writeInt(privacyFlag);
        dest.writeInt(formState);
        dest.writeString(formName);
        dest.writeInt(formId);
        dest.writeInt(formType);
        // Booleans go out as one byte, 1 for true and 0 for false, matching the readByte() != 0
        // test in the constructor.
        dest.writeByte((byte) (isAdded ? 1 : 0));
        dest.writeInt(visible);
        dest.writeLong(lastUsedTime);
        dest.writeInt(totalUse);
        dest.writeInt(isDelete);
        dest.writeString(extension);
        dest.writeString(appType);
        dest.writeString(preset);
        dest.writeString(appIconUrl);
        dest.writeString(deepLink);
        dest.writeString(relatedPackageName);
        dest.writeInt(relatedPackageVersionCode);
        dest.writeString(ruleType);
        dest.writeString(hapInfoListJson);
        dest.writeString(logoUrl);
        dest.writeString(privacyUrl);
        dest.writeString(cpName);
        dest.writeInt(position);
        dest.writeString(activityId);
        dest.writeByte((byte) (needReceipt ? 1 : 0));
        dest.writeByte((byte) (displayAdImage ? 1 : 0));
        dest.writeString(adImageUrl);
        dest.writeString(promotionTraceId);
        dest.writeByte((byte) (isPromotionalFa ? 1 : 0));
        dest.writeByte((byte) (haveUseRecord ? 1 : 0));
        // abilityId sits here rather than beside abilityName, and the constructor reads it at this
        // same position.
        dest.writeString(abilityId);
        dest.writeString(contentId);
        dest.writeString(clickMonitorLink);
        dest.writeString(exposureMonitorLink);
        dest.writeString(monitorType);
    }

    /**
     * Rebuilds an object by reading fields in exactly writeToParcel's order, starting at the
     * parcel's current read position. Field initializers run first, but this constructor
     * overwrites every field. A -1 seen after unmarshalling is therefore a value the sender wrote,
     * not a leftover default.
     */
    public FaDetailsShuttle(Parcel in) {
        abilityName = in.readString();
        moduleName = in.readString();
        packageName = in.readString();
        faLabel = in.readString();
        faBrief = in.readString();
        faDescription = in.readString();
        faIconUrl = in.readString();
        faSnapshotImages = in.readString();
        snapshotFormName = in.readString();
        snapshotFormDimension = in.readString();
        appName = in.readString();
        supportDevices = in.readString();
        deviceCapability = in.readString();
        versionCode = in.readInt();
        versionName = in.readString();
        privacyFlag = in.readInt();
        formState = in.readInt();
        formName = in.readString();
        formId = in.readInt();
        formType = in.readInt();
        // Any non-zero byte reads as true, so the 1 written for true gives true and 0 gives false.
        isAdded = in.readByte() != 0;
        visible = in.readInt();
        lastUsedTime = in.readLong();
        totalUse = in.readInt();
        isDelete = in.readInt();
        extension = in.readString();
        appType = in.readString();
        preset = in.readString();
        appIconUrl = in.readString();
        deepLink = in.readString();
        relatedPackageName = in.readString();
        relatedPackageVersionCode = in.readInt();
        ruleType = in.readString();
        hapInfoListJson = in.readString();
        logoUrl = in.readString();
        privacyUrl = in.readString();
        cpName = in.readString();
        position = in.readInt();
        activityId = in.readString();
        needReceipt = in.readByte() != 0;
        displayAdImage = in.readByte() != 0;
        adImageUrl = in.readString();
        promotionTraceId = in.readString();
        isPromotionalFa = in.readByte() != 0;
        haveUseRecord = in.readByte() != 0;
        abilityId = in.readString();
        contentId = in.readString();
        clickMonitorLink = in.readString();
        exposureMonitorLink = in.readString();
        // monitorType is the last value read; anything after it in the parcel stays unread for the
        // caller.
        monitorType = in.readString();
    }

    /**
     * Static hook the platform looks up by name to unmarshal this type, so it must stay public,
     * static, final and named CREATOR.
     */
    public static final Creator<FaDetailsShuttle> CREATOR = new Creator<FaDetailsShuttle>() {
        @Override
        public FaDetailsShuttle createFromParcel(Parcel in) {
            // Delegates to the Parcel constructor, so the read order is defined in one place.
            return new FaDetailsShuttle(in);
        }

        @Override
        public FaDetailsShuttle[] newArray(int size) {
            // Returns an array of the requested length with every entry null.
            return new FaDetailsShuttle[size];
        }
    };

    public String getModuleName() {
        return moduleName;
    }

    public void setModuleName(String moduleName) {
        this.moduleName = moduleName;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

}
