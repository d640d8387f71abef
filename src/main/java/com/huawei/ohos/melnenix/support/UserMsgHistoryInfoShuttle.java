/*
 * Holds one user message history record and flattens it into a Parcel, so that the Binder
 * interfaces can move lists of these records between processes. The record holds identifiers for
 * where it came from, a sub-message id, a creation time, template texts, a data string, jump info,
 * a logo URL and a read flag. writeToParcel and the Parcel constructor must read and write the
 * same fields in the same order and types, because the parcel has no field names. CREATOR is the
 * entry point that createTypedArrayList uses to rebuild each record.
 */
package com.huawei.ohos.melnenix.support;

import android.os.Parcel;
import android.os.Parcelable;

import com.huawei.abilitygallery.util.FaLog;

public class UserMsgHistoryInfoShuttle implements Parcelable {
    private String uid;

    private String packageName;

    private String moduleName;

    private String serviceName;

    private String abilityName;

    private String subMsgId;

    private long createTime;

    private String templateId;

    private String templateTitle;

    private String templateSubTitle;

    private String data;

    private String jumpInfo;

    private String logoUrl;

    private boolean isReadFlag;

    /**
     * Leaves every string null, createTime 0 and the read flag false, to be filled in through the
     * setters.
     */
    public UserMsgHistoryInfoShuttle() {
        FaLog.info("userMsgHistoryInfoShuttle", "init user msg history info shuttle construct");
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them. If one read is added,
     * removed or moved, every field after it is shifted and filled with the wrong value.
     */
    public UserMsgHistoryInfoShuttle(Parcel in) {
        uid = in.readString();
        packageName = in.readString();
        moduleName = in.readString();
        serviceName = in.readString();
        abilityName = in.readString();
        subMsgId = in.readString();
        createTime = in.readLong();
        templateId = in.readString();
        templateTitle = in.readString();
        templateSubTitle = in.readString();
        data = in.readString();
        jumpInfo = in.readString();
        logoUrl = in.readString();
        // The flag travels as a byte. Any nonzero byte reads as true, matching the 1/0 written
        // below.
        isReadFlag = in.readByte() != 0;
    }

    /**
     * Used by createTypedArrayList in both Binder interfaces to rebuild each list element from the
     * parcel.
     */
    public static final Creator<UserMsgHistoryInfoShuttle> CREATOR = new Creator<UserMsgHistoryInfoShuttle>() {
        @Override
        public UserMsgHistoryInfoShuttle createFromParcel(Parcel in) {
            return new UserMsgHistoryInfoShuttle(in);
        }

        @Override
        public UserMsgHistoryInfoShuttle[] newArray(int size) {
            return new UserMsgHistoryInfoShuttle[size];
        }
    };

    @Override
    public int describeContents() {
        // 0 means the record writes no file descriptors into the parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(uid);
        dest.writeString(packageName);
        dest.writeString(moduleName);
        dest.writeString(serviceName);
        dest.writeString(abilityName);
        dest.writeString(subMsgId);
        // createTime is the only long in the record, written between subMsgId and templateId. The
        // constructor reads it at the same position with readLong.
        dest.writeLong(createTime);
        dest.writeString(templateId);
        dest.writeString(templateTitle);
        dest.writeString(templateSubTitle);
        dest.writeString(data);
        dest.writeString(jumpInfo);
        dest.writeString(logoUrl);
        // Parcel is written with a byte for the boolean here, 1 for true and 0 for false.
        dest.writeByte((byte) (isReadFlag ? 1 : 0));
    }

    public String getUid() {
        return uid;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getModuleName() {
        return moduleName;
    }

    public String getServiceName() {
        return serviceName;
    }

    public String getAbilityName() {
        return abilityName;
    }

    public String getSubMsgId() {
        return subMsgId;
    }

    public long getCreateTime() {
        return createTime;
    }

    public String getTemplateId() {
        return templateId;
    }

    public String getTemplateTitle() {
        return templateTitle;
    }

    public String getTemplateSubTitle() {
        return templateSubTitle;
    }

    public String getData() {
        return data;
    }

    public String getJumpInfo() {
        return jumpInfo;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    /**
     * Returns the read flag that setReadFlag sets and that writeToParcel sends as a byte.
     */
    public boolean getReadFlag() {
        return isReadFlag;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setModuleName(String moduleName) {
        this.moduleName = moduleName;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    public void setAbilityName(String abilityName) {
        this.abilityName = abilityName;
    }

    public void setSubMsgId(String subMsgId) {
        this.subMsgId = subMsgId;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setTemplateId(String templateId) {
        this.templateId = templateId;
    }

    public void setTemplateTitle(String templateTitle) {
        this.templateTitle = templateTitle;
    }

    public void setTemplateSubTitle(String templateSubTitle) {
        this.templateSubTitle = templateSubTitle;
    }

    public void setData(String data) {
        this.data = data;
    }

    public void setJumpInfo(String jumpInfo) {
        this.jumpInfo = jumpInfo;
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }

    public void setReadFlag(boolean isReadFlag) {
        this.isReadFlag = isReadFlag;
    }
}
