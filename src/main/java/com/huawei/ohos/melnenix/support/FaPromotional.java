/*
 * Holds the fields of one promotion entry (identity strings, display texts, image and privacy
 * URLs, form details, three flags and tracking values) and moves them between processes as an
 * Android Parcelable. Callers fill an instance through the setters, and writeToParcel then
 * flattens every field into a Parcel in one fixed sequence. The Parcel constructor, which CREATOR
 * calls, and readFromParcel both read the fields back in exactly that sequence, so all three lists
 * must change together. getResourceName is the one method that derives a value, joining the
 * package, module and ability names into a single pipe-separated key.
 */
package com.huawei.ohos.melnenix.support;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.StringJoiner;

/**
 * promotion fa message entity
 *
 */
public class FaPromotional implements Parcelable {
    /**
     * Starts at -1 in objects built with the no-argument constructor; other fields keep Java
     * defaults. A Parcel read replaces it with whatever int the sender wrote.
     */
    private int position = -1;
    private String userId;
    private String abilityId;
    private String packageName;
    private String moduleName;
    private String abilityName;
    private String label;
    private String brief;
    private String description;
    private String logoUrl;
    private String snapshotUrl;
    private String snapshotFormName;
    private String snapshotFormDescription;
    private String snapshotFormDimension;
    private String appName;
    private String supportDevices;
    private String deviceCapability;
    private String privacyUrl;
    private String privacyName;
    private String permissions;
    private String cpName;
    private String versionCode;
    private String versionName;
    /**
     * Goes into the Parcel as a single byte, 1 for true and 0 for false.
     */
    private boolean isPrivate;
    private String formName;
    /**
     * Written and read as a full 64-bit long, so every value survives the round trip unchanged; it
     * defaults to 0.
     */
    private long formId;
    private String formDimension;

    private String serviceType;
    private String activityId;
    /**
     * Like isPrivate and displayAdImage, this flag is parceled as one byte, and any nonzero byte
     * reads back as true.
     */
    private boolean needReceipt;

    private boolean displayAdImage;
    private String adImageUrl;
    private String promotionTraceId;
    private String extension;
    private String contentId;
    private String clickMonitorLink;
    private String exposureMonitorLink;
    private String monitorType;

    /**
     * Leaves every String field null, all three booleans false, formId 0 and position -1 until the
     * setters fill them.
     */
    public FaPromotional() {
    }

    public String getAbilityId() {
        return abilityId;
    }

    public String getAbilityName() {
        return abilityName;
    }

    public String getActivityId() {
        return activityId;
    }

    public String getAdImageUrl() {
        return adImageUrl;
    }

    public String getAppName() {
        return appName;
    }

    public String getBrief() {
        return brief;
    }

    public String getClickMonitorLink() {
        return clickMonitorLink;
    }

    public String getContentId() {
        return contentId;
    }

    public String getCpName() {
        return cpName;
    }

    public String getDescription() {
        return description;
    }

    public String getDeviceCapability() {
        return deviceCapability;
    }

    public String getExposureMonitorLink() {
        return exposureMonitorLink;
    }

    public String getExtension() {
        return extension;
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

    public String getLabel() {
        return label;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public String getModuleName() {
        return moduleName;
    }

    public String getMonitorType() {
        return monitorType;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getPermissions() {
        return permissions;
    }

    public int getPosition() {
        return position;
    }

    public String getPrivacyName() {
        return privacyName;
    }

    public String getPrivacyUrl() {
        return privacyUrl;
    }

    public String getPromotionTraceId() {
        return promotionTraceId;
    }

    /**
     * get fa resource name
     *
     * @return String
     */
    public String getResourceName() {
        // StringJoiner puts one pipe between values and turns a null value into the text null. For
        // example, com.example.app, entry and MainAbility give com.example.app|entry|MainAbility,
        // and with moduleName unset the result is com.example.app|null|MainAbility.
        StringJoiner resourceNameBuilder = new StringJoiner("|");
        resourceNameBuilder.add(packageName).add(moduleName).add(abilityName);
        return resourceNameBuilder.toString();
    }

    public String getServiceType() {
        return serviceType;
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

    public boolean isDisplayAdImage() {
        return displayAdImage;
    }

    public boolean isNeedReceipt() {
        return needReceipt;
    }

    public boolean isPrivate() {
        return isPrivate;
    }

    public void setAbilityId(String abilityId) {
        this.abilityId = abilityId;
    }

    public void setAbilityName(String abilityName) {
        this.abilityName = abilityName;
    }

    public void setActivityId(String activityId) {
        this.activityId = activityId;
    }

    public void setAdImageUrl(String adImageUrl) {
        this.adImageUrl = adImageUrl;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setBrief(String brief) {
        this.brief = brief;
    }

    public void setClickMonitorLink(String clickMonitorLink) {
        this.clickMonitorLink = clickMonitorLink;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    public void setCpName(String cpName) {
        this.cpName = cpName;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDeviceCapability(String deviceCapability) {
        this.deviceCapability = deviceCapability;
    }

    public void setDisplayAdImage(boolean displayAdImage) {
        this.displayAdImage = displayAdImage;
    }

    public void setExposureMonitorLink(String exposureMonitorLink) {
        this.exposureMonitorLink = exposureMonitorLink;
    }

    public void setExtension(String extension) {
        this.extension = extension;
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

    public void setLabel(String label) {
        this.label = label;
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }

    public void setModuleName(String moduleName) {
        this.moduleName = moduleName;
    }

    public void setMonitorType(String monitorType) {
        this.monitorType = monitorType;
    }

    public void setNeedReceipt(boolean needReceipt) {
        this.needReceipt = needReceipt;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setPermissions(String permissions) {
        this.permissions = permissions;
    }

    /**
     * No range check is made, so any int, including negatives, is stored and parceled as given.
     */
    public void setPosition(int position) {
        this.position = position;
    }

    public void setPrivacyName(String privacyName) {
        this.privacyName = privacyName;
    }

    public void setPrivacyUrl(String privacyUrl) {
        this.privacyUrl = privacyUrl;
    }

    public void setPrivate(boolean isPrivate) {
        this.isPrivate = isPrivate;
    }

    public void setPromotionTraceId(String promotionTraceId) {
        this.promotionTraceId = promotionTraceId;
    }

    public void setServiceType(String serviceType) {
        this.serviceType = serviceType;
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

    @Override
    public int describeContents() {
        // Returning 0 states that the flattened form holds no special objects such as file
        // descriptors, which matches the strings, bytes, one int and one long written below.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Values carry no tags, so a reader knows each field only by its place in this sequence.
        // Inserting, removing or swapping a write here must be mirrored in the Parcel constructor
        // and in readFromParcel, or every later field is read into the wrong member.
        dest.writeString(userId);
        dest.writeString(abilityId);
        dest.writeString(packageName);
        dest.writeString(moduleName);
        dest.writeString(abilityName);
        dest.writeString(label);
        dest.writeString(brief);
        dest.writeString(description);
        dest.writeString(logoUrl);
        dest.writeString(snapshotUrl);
        dest.writeString(snapshotFormName);
        dest.writeString(snapshotFormDescription);
        dest.writeString(snapshotFormDimension);
        dest.writeString(appName);
        dest.writeString(supportDevices);
        dest.writeString(deviceCapability);
        dest.writeString(privacyUrl);
        dest.writeString(privacyName);
        dest.writeString(permissions);
        dest.writeString(cpName);
        dest.writeString(versionCode);
        dest.writeString(versionName);
        // Booleans are encoded as a byte of 1 or 0, and both readers treat any nonzero byte as
        // true.
        dest.writeByte((byte) (isPrivate ? 1 : 0));
        dest.writeString(formName);
        // This long and the int for position below force the readers to call readLong and readInt
        // at exactly these points. A readString there would shift every following field.
        dest.writeLong(formId);
        dest.writeString(formDimension);
        dest.writeString(serviceType);
        // position is written here, after serviceType, not first as in the field declarations. The
        // readers follow this write order, not the order in which the fields are declared.
        dest.writeInt(position);
        dest.writeString(activityId);
        dest.writeByte((byte) (needReceipt ? 1 : 0));
        dest.writeByte((byte) (displayAdImage ? 1 : 0));
        dest.writeString(adImageUrl);
        dest.writeString(promotionTraceId);
        dest.writeString(extension);
        dest.writeString(contentId);
        dest.writeString(clickMonitorLink);
        dest.writeString(exposureMonitorLink);
        // Last value of the layout; a field added after it leaves the positions of all earlier
        // values unchanged on both sides.
        dest.writeString(monitorType);
    }

    /**
     * Rebuilds an instance by reading each value in the order writeToParcel wrote it. Each read
     * advances the Parcel's position, so the order of these statements is the format itself.
     */
    public FaPromotional(Parcel parcel) {
        this.userId = parcel.readString();
        this.abilityId = parcel.readString();
        this.packageName = parcel.readString();
        this.moduleName = parcel.readString();
        this.abilityName = parcel.readString();
        this.label = parcel.readString();
        this.brief = parcel.readString();
        this.description = parcel.readString();
        this.logoUrl = parcel.readString();
        this.snapshotUrl = parcel.readString();
        this.snapshotFormName = parcel.readString();
        this.snapshotFormDescription = parcel.readString();
        this.snapshotFormDimension = parcel.readString();
        this.appName = parcel.readString();
        this.supportDevices = parcel.readString();
        this.deviceCapability = parcel.readString();
        this.privacyUrl = parcel.readString();
        this.privacyName = parcel.readString();
        this.permissions = parcel.readString();
        this.cpName = parcel.readString();
        this.versionCode = parcel.readString();
        this.versionName = parcel.readString();
        // The byte written for isPrivate becomes true for any nonzero value and false only for 0.
        this.isPrivate = parcel.readByte() != 0;
        this.formName = parcel.readString();
        this.formId = parcel.readLong();
        this.formDimension = parcel.readString();
        this.serviceType = parcel.readString();
        // position is read here, between serviceType and activityId, to match the spot where it
        // was written.
        this.position = parcel.readInt();
        this.activityId = parcel.readString();
        this.needReceipt = parcel.readByte() != 0;
        this.displayAdImage = parcel.readByte() != 0;
        this.adImageUrl = parcel.readString();
        this.promotionTraceId = parcel.readString();
        this.extension = parcel.readString();
        this.contentId = parcel.readString();
        this.clickMonitorLink = parcel.readString();
        this.exposureMonitorLink = parcel.readString();
        this.monitorType = parcel.readString();
    }

    /**
     * Android calls CREATOR to rebuild instances and arrays when it unparcels this type, and
     * createFromParcel simply hands the Parcel to the Parcel constructor.
     */
    public static final Creator<FaPromotional> CREATOR = new Creator<FaPromotional>() {
        @Override
        public FaPromotional createFromParcel(Parcel parcel) {
            return new FaPromotional(parcel);
        }

        @Override
        public FaPromotional[] newArray(int size) {
            // Returns an array of the requested size in which every slot is null.
            return new FaPromotional[size];
        }
    };

    /**
     * Overwrites every field of an existing instance using the same reads, in the same order, as
     * the Parcel constructor. Any change to the layout must therefore be made in writeToParcel,
     * the constructor and here alike.
     */
    public void readFromParcel(Parcel parcel) {
        this.userId = parcel.readString();
        this.abilityId = parcel.readString();
        this.packageName = parcel.readString();
        this.moduleName = parcel.readString();
        this.abilityName = parcel.readString();
        this.label = parcel.readString();
        this.brief = parcel.readString();
        this.description = parcel.readString();
        this.logoUrl = parcel.readString();
        this.snapshotUrl = parcel.readString();
        this.snapshotFormName = parcel.readString();
        this.snapshotFormDescription = parcel.readString();
        this.snapshotFormDimension = parcel.readString();
        this.appName = parcel.readString();
        this.supportDevices = parcel.readString();
        this.deviceCapability = parcel.readString();
        this.privacyUrl = parcel.readString();
        this.privacyName = parcel.readString();
        this.permissions = parcel.readString();
        this.cpName = parcel.readString();
        this.versionCode = parcel.readString();
        this.versionName = parcel.readString();
        this.isPrivate = parcel.readByte() != 0;
        this.formName = parcel.readString();
        this.formId = parcel.readLong();
        this.formDimension = parcel.readString();
        this.serviceType = parcel.readString();
        // Reads position at the same point as the constructor does, after serviceType, so it stays
        // in step with the write order.
        this.position = parcel.readInt();
        this.activityId = parcel.readString();
        this.needReceipt = parcel.readByte() != 0;
        this.displayAdImage = parcel.readByte() != 0;
        this.adImageUrl = parcel.readString();
        this.promotionTraceId = parcel.readString();
        this.extension = parcel.readString();
        this.contentId = parcel.readString();
        this.clickMonitorLink = parcel.readString();
        this.exposureMonitorLink = parcel.readString();
        this.monitorType = parcel.readString();
    }
}
