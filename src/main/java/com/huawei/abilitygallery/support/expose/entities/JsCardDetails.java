/*
 * Carries the details of a card (ability strings, account link state, a subscription flag,
 * snapshot URLs, a ServiceLink and monitoring links) so it can be filled through setters and
 * passed between Android components as a Parcelable. writeToParcel writes the 28 fields in one
 * fixed order, and the Parcel constructor, reached through CREATOR, reads them back in exactly
 * that order, so the two lists must change together. The no-argument constructor leaves every
 * reference null, the int 0 and the boolean false.
 */
package com.huawei.abilitygallery.support.expose.entities;

import android.os.Parcel;
import android.os.Parcelable;

import com.huawei.abilitygallery.support.strategy.cloud.bean.ServiceLink;

import java.util.ArrayList;

public class JsCardDetails implements Parcelable {
    private String abilityId;
    private String abilityType;
    private String abilityName;
    private String brief;
    private String logoUrl;
    private String appId;
    private String supportAccountLink;
    private String accountLinkMode;
    /**
     * Kept as a String, while isSubscribed below is an int; both are copied across the parcel
     * without conversion.
     */
    private String isAuthorized;
    private String authorizeUrl;
    private String accountLinkStatus;
    private int isSubscribed;
    private String cpName;
    private String desc;
    private String label;
    private String category;
    /**
     * May be null; writeStringList and createStringArrayList carry a null list as null rather than
     * as an empty one.
     */
    private ArrayList<String> snapshotDetailsUrlList;
    /**
     * Written with writeParcelable, which also records its class name, so ServiceLink must itself
     * be Parcelable for this class to parcel.
     */
    private ServiceLink serviceLink;
    private String packageName;
    private String activityId;
    private String promotionTraceId;
    /**
     * Sent through the parcel as one byte: 1 for true and 0 for false.
     */
    private boolean isNeedReceipt;
    private String privacyUrl;
    private String version;
    private String contentId;
    private String clickMonitorLink;
    private String exposureMonitorLink;
    private String monitorType;

    public String getAbilityId() {
        return abilityId;
    }

    public String getAbilityName() {
        return abilityName;
    }

    public String getAbilityType() {
        return abilityType;
    }

    public String getAccountLinkMode() {
        return accountLinkMode;
    }

    public String getAccountLinkStatus() {
        return accountLinkStatus;
    }

    public String getActivityId() {
        return activityId;
    }

    public String getAppId() {
        return appId;
    }

    public String getAuthorizeUrl() {
        return authorizeUrl;
    }

    public String getBrief() {
        return brief;
    }

    public String getCategory() {
        return category;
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

    public String getDesc() {
        return desc;
    }

    public String getExposureMonitorLink() {
        return exposureMonitorLink;
    }

    public String getIsAuthorized() {
        return isAuthorized;
    }

    public int getIsSubscribed() {
        return isSubscribed;
    }

    public String getLabel() {
        return label;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public String getMonitorType() {
        return monitorType;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getPrivacyUrl() {
        return privacyUrl;
    }

    public String getPromotionTraceId() {
        return promotionTraceId;
    }

    public ServiceLink getServiceLink() {
        return serviceLink;
    }

    /**
     * Returns the stored list itself, so changes made by the caller show in this object and in any
     * later parcel.
     */
    public ArrayList<String> getSnapshotDetailsUrlList() {
        return snapshotDetailsUrlList;
    }

    public String getSupportAccountLink() {
        return supportAccountLink;
    }

    public String getVersion() {
        return version;
    }

    public boolean isNeedReceipt() {
        return isNeedReceipt;
    }

    public void setAbilityId(String abilityId) {
        this.abilityId = abilityId;
    }

    public void setAbilityName(String abilityName) {
        this.abilityName = abilityName;
    }

    public void setAbilityType(String abilityType) {
        this.abilityType = abilityType;
    }

    public void setAccountLinkMode(String accountLinkMode) {
        this.accountLinkMode = accountLinkMode;
    }

    public void setAccountLinkStatus(String accountLinkStatus) {
        this.accountLinkStatus = accountLinkStatus;
    }

    public void setActivityId(String activityId) {
        this.activityId = activityId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setAuthorizeUrl(String authorizeUrl) {
        this.authorizeUrl = authorizeUrl;
    }

    public void setBrief(String brief) {
        this.brief = brief;
    }

    public void setCategory(String category) {
        this.category = category;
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

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setExposureMonitorLink(String exposureMonitorLink) {
        this.exposureMonitorLink = exposureMonitorLink;
    }

    public void setIsAuthorized(String isAuthorized) {
        this.isAuthorized = isAuthorized;
    }

    public void setIsSubscribed(int isSubscribed) {
        this.isSubscribed = isSubscribed;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }

    public void setMonitorType(String monitorType) {
        this.monitorType = monitorType;
    }

    public void setNeedReceipt(boolean needReceipt) {
        isNeedReceipt = needReceipt;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setPrivacyUrl(String privacyUrl) {
        this.privacyUrl = privacyUrl;
    }

    public void setPromotionTraceId(String promotionTraceId) {
        this.promotionTraceId = promotionTraceId;
    }

    public void setServiceLink(ServiceLink serviceLink) {
        this.serviceLink = serviceLink;
    }

    /**
     * Keeps the caller's list reference rather than a copy.
     */
    public void setSnapshotDetailsUrlList(ArrayList<String> snapshotDetailsUrlList) {
        this.snapshotDetailsUrlList = snapshotDetailsUrlList;
    }

    public void setSupportAccountLink(String supportAccountLink) {
        this.supportAccountLink = supportAccountLink;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Field order here is the wire format. Inserting, removing or reordering a write without the
     * matching change in the Parcel constructor shifts every later read, so fields receive other
     * fields' values. flags are passed on only to the ServiceLink write.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(abilityId);
        dest.writeString(abilityType);
        dest.writeString(abilityName);
        dest.writeString(brief);
        dest.writeString(logoUrl);
        dest.writeString(appId);
        dest.writeString(supportAccountLink);
        dest.writeString(accountLinkMode);
        dest.writeString(isAuthorized);
        dest.writeString(authorizeUrl);
        dest.writeString(accountLinkStatus);
        dest.writeInt(isSubscribed);
        dest.writeString(cpName);
        dest.writeString(desc);
        dest.writeString(label);
        dest.writeString(category);
        dest.writeStringList(snapshotDetailsUrlList);
        dest.writeParcelable(serviceLink, flags);
        dest.writeString(packageName);
        dest.writeString(activityId);
        dest.writeString(promotionTraceId);
        dest.writeByte((byte) (isNeedReceipt ? 1 : 0));
        dest.writeString(privacyUrl);
        dest.writeString(version);
        dest.writeString(contentId);
        dest.writeString(clickMonitorLink);
        dest.writeString(exposureMonitorLink);
        dest.writeString(monitorType);
    }

    /**
     * Required by the Parcelable contract: Android looks up this static field to rebuild objects
     * and arrays from a parcel.
     */
    public static final Creator<JsCardDetails> CREATOR = new Creator<JsCardDetails>() {
        @Override
        public JsCardDetails createFromParcel(Parcel source) {
            return new JsCardDetails(source);
        }

        // Creates an array of the given size with every slot null, for parcels that hold arrays of
        // this type.
        @Override
        public JsCardDetails[] newArray(int size) {
            return new JsCardDetails[size];
        }
    };

    /**
     * Used when filling the object through setters; all fields keep their defaults until set.
     */
    public JsCardDetails() {
    }

    /**
     * Reads in the same order writeToParcel wrote. For example, the int read for isSubscribed is
     * the twelfth value, after eleven strings.
     */
    public JsCardDetails(Parcel parcel) {
        abilityId = parcel.readString();
        abilityType = parcel.readString();
        abilityName = parcel.readString();
        brief = parcel.readString();
        logoUrl = parcel.readString();
        appId = parcel.readString();
        supportAccountLink = parcel.readString();
        accountLinkMode = parcel.readString();
        isAuthorized = parcel.readString();
        authorizeUrl = parcel.readString();
        accountLinkStatus = parcel.readString();
        isSubscribed = parcel.readInt();
        cpName = parcel.readString();
        desc = parcel.readString();
        label = parcel.readString();
        category = parcel.readString();
        // Gives a new ArrayList, or null if a null list was written.
        snapshotDetailsUrlList = parcel.createStringArrayList();
        // Uses ServiceLink's class loader so the nested object's class can be found when the
        // parcel is read.
        serviceLink = parcel.readParcelable(ServiceLink.class.getClassLoader());
        packageName = parcel.readString();
        activityId = parcel.readString();
        promotionTraceId = parcel.readString();
        // Any nonzero byte reads as true; writeToParcel only writes 1 or 0.
        isNeedReceipt = (parcel.readByte() != 0);
        privacyUrl = parcel.readString();
        version = parcel.readString();
        contentId = parcel.readString();
        clickMonitorLink = parcel.readString();
        exposureMonitorLink = parcel.readString();
        monitorType = parcel.readString();
    }
}
