/*
 * Holds one user message: ids, the package, module, service and ability names, a creation time,
 * template id, title and subtitle, a logo URL, a read flag, a ServiceLink and a list of
 * MessageInfo entries. It extends ExposeReportItem and can be sent through a Parcel. The Parcel
 * constructor and writeToParcel must use the same field order, and that order is not the order in
 * which the fields are declared.
 */
package com.huawei.abilitygallery.support.expose.entities;

import android.os.Parcel;
import android.os.Parcelable;

import com.huawei.abilitygallery.support.strategy.cloud.bean.MessageInfo;
import com.huawei.abilitygallery.support.strategy.cloud.bean.ServiceLink;
import com.huawei.abilitygallery.util.FaLog;

import java.util.ArrayList;

/**
 * UserMessageData
 *
 */
public class UserMessageData extends ExposeReportItem implements Parcelable {
    private String uID;
    private boolean isReadFlag;
    private String packageName;
    private String moduleName;
    private String serviceName;
    private String abilityName;
    private String subMsgId;
    /**
     * A primitive long, 0 until setCreateTime is called or a Parcel supplies it.
     */
    private long createTime;
    private String templateId;
    private String templateTitle;
    private String templateSubTitle;
    private String logoUrl;
    private ServiceLink serviceLink;

    /**
     * Starts as an empty list, but setData can replace it with null, and a null list written to a
     * Parcel comes back as null.
     */
    private ArrayList<MessageInfo> data = new ArrayList<>();

    /**
     * Constructor
     */
    public UserMessageData() {
        // Logs on every instance made through this constructor. The Parcel constructor does not
        // log.
        FaLog.info("userMessageData", "init user message data construct");
    }

    /**
     * Whether the message has been read.
     *
     * @return boolean is read flag
     */
    public boolean isReadFlag() {
        return isReadFlag;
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

    public String getLogoUrl() {
        return logoUrl;
    }

    public String getUID() {
        return uID;
    }

    public ServiceLink getServiceLink() {
        return serviceLink;
    }

    /**
     * Returns the stored list itself, so a caller's changes affect this message.
     */
    public ArrayList<MessageInfo> getData() {
        return data;
    }

    public void setReadFlag(boolean readFlag) {
        isReadFlag = readFlag;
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

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }

    /**
     * Stores into uID; the parameter name differs only in case.
     */
    public void setUID(String uid) {
        uID = uid;
    }

    public void setServiceLink(ServiceLink serviceLink) {
        this.serviceLink = serviceLink;
    }

    public void setData(ArrayList<MessageInfo> data) {
        this.data = data;
    }

    /**
     * Reads uID, package, module, service, subMsgId, createTime, title, subtitle, ability, logo,
     * the read flag, templateId, serviceLink, then data. Any change must be made the same way in
     * writeToParcel, or every later field is read from the wrong position.
     */
    public UserMessageData(Parcel in) {
        uID = in.readString();
        packageName = in.readString();
        moduleName = in.readString();
        serviceName = in.readString();
        subMsgId = in.readString();
        createTime = in.readLong();
        templateTitle = in.readString();
        templateSubTitle = in.readString();
        abilityName = in.readString();
        logoUrl = in.readString();
        isReadFlag = in.readByte() != 0;
        templateId = in.readString();
        // Uses ServiceLink's class loader to recreate the object written by writeParcelable, and
        // gives null if null was written.
        serviceLink = in.readParcelable(ServiceLink.class.getClassLoader());
        // Rebuilds the list through MessageInfo.CREATOR, so MessageInfo must provide that creator.
        // The result is null if a null list was written.
        data = in.createTypedArrayList(MessageInfo.CREATOR);
    }

    public static final Creator<UserMessageData> CREATOR = new Creator<UserMessageData>() {
        @Override
        public UserMessageData createFromParcel(Parcel in) {
            return new UserMessageData(in);
        }

        @Override
        public UserMessageData[] newArray(int size) {
            return new UserMessageData[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(uID);
        dest.writeString(packageName);
        dest.writeString(moduleName);
        dest.writeString(serviceName);
        dest.writeString(subMsgId);
        dest.writeLong(createTime);
        dest.writeString(templateTitle);
        dest.writeString(templateSubTitle);
        dest.writeString(abilityName);
        dest.writeString(logoUrl);
        // The read flag is written as 1 or 0, between the logo URL and the template id, matching
        // its place on the read side.
        dest.writeByte((byte) (isReadFlag ? 1 : 0));
        dest.writeString(templateId);
        // writeParcelable records the object's class before its contents, which is what lets
        // readParcelable rebuild it, and the flags are passed through unchanged.
        dest.writeParcelable(serviceLink, flags);
        dest.writeTypedList(data);
    }
}
