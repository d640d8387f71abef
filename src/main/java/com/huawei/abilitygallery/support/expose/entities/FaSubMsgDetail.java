/*
 * Carries one sub-message template entry and lets it cross process or component boundaries as an
 * Android Parcelable. The entry holds identifiers, a title, a type, two int status values, an
 * example string and a long update time. Values come from the setters after the no-arg
 * constructor, or are restored by CREATOR, which calls the Parcel constructor. writeToParcel and
 * that constructor must handle the same eleven fields in the same order, because a Parcel holds
 * values by position, not by name.
 */
package com.huawei.abilitygallery.support.expose.entities;

import android.os.Parcel;
import android.os.Parcelable;

import com.huawei.abilitygallery.util.FaLog;

public class FaSubMsgDetail implements Parcelable {
    /**
     * Android's Parcel code looks up this public static field by name; createFromParcel hands the
     * Parcel to the reading constructor, and newArray returns an array of nulls of the given size.
     */
    public static final Creator<FaSubMsgDetail> CREATOR = new Creator<FaSubMsgDetail>() {
        @Override
        public FaSubMsgDetail createFromParcel(Parcel source) {
            return new FaSubMsgDetail(source);
        }

        @Override
        public FaSubMsgDetail[] newArray(int size) {
            return new FaSubMsgDetail[size];
        }
    };

    private String uid;
    private String packageName;
    private String moduleName;
    private String serviceName;
    private String subTemplateId;
    private String templateTitle;
    private String templateType;
    private int validFlag;
    private int switchStatus;
    private String example;
    private long updateTime;

    /**
     * Leaves every string null and every number zero; the only side effect is a log line.
     */
    public FaSubMsgDetail() {
        FaLog.info("faSubMsgDetail", "init fa subMsg detail construct");
    }

    public String getExample() {
        return example;
    }

    public String getModuleName() {
        return moduleName;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getServiceName() {
        return serviceName;
    }

    public String getSubTemplateId() {
        return subTemplateId;
    }

    public int getSwitchStatus() {
        return switchStatus;
    }

    public String getTemplateTitle() {
        return templateTitle;
    }

    public String getTemplateType() {
        return templateType;
    }

    public String getUID() {
        return uid;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public int getValidFlag() {
        return validFlag;
    }

    @Override
    public int describeContents() {
        // Zero because no file descriptors are written into the Parcel.
        return 0;
    }

    public void setExample(String example) {
        this.example = example;
    }

    public void setModuleName(String moduleName) {
        this.moduleName = moduleName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    public void setSubTemplateId(String subTemplateId) {
        this.subTemplateId = subTemplateId;
    }

    public void setSwitchStatus(int switchStatus) {
        this.switchStatus = switchStatus;
    }

    public void setTemplateTitle(String templateTitle) {
        this.templateTitle = templateTitle;
    }

    public void setTemplateType(String templateType) {
        this.templateType = templateType;
    }

    public void setUID(String uid) {
        this.uid = uid;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public void setValidFlag(int validFlag) {
        this.validFlag = validFlag;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here is the format: uid first and updateTime last, matching the reads in
        // the Parcel constructor one for one. A field added or moved on only one side shifts every
        // later value.
        dest.writeString(uid);
        dest.writeString(packageName);
        dest.writeString(moduleName);
        dest.writeString(serviceName);
        dest.writeString(subTemplateId);
        dest.writeString(templateTitle);
        dest.writeString(templateType);
        // The ints and the long must be read back with readInt and readLong in these same slots,
        // or the following values are misread.
        dest.writeInt(validFlag);
        dest.writeInt(switchStatus);
        dest.writeString(example);
        dest.writeLong(updateTime);
    }

    /**
     * Reads back in write order; writeString and readString keep null, so an unset string comes
     * back as null rather than empty.
     */
    public FaSubMsgDetail(Parcel in) {
        uid = in.readString();
        packageName = in.readString();
        moduleName = in.readString();
        serviceName = in.readString();
        subTemplateId = in.readString();
        templateTitle = in.readString();
        templateType = in.readString();
        validFlag = in.readInt();
        switchStatus = in.readInt();
        example = in.readString();
        updateTime = in.readLong();
    }

}
