/*
 * Holds one record of identifiers, names, a switch status, template details, an update timestamp,
 * a validity flag and raw JSON text, and passes it between processes as an Android Parcelable.
 * writeToParcel writes the fields in their declaration order, and the Parcel constructor, which
 * CREATOR calls, reads them back in that same order, so the two must be edited together. Only the
 * no-argument constructor calls FaLog.info; instances rebuilt from a Parcel do not.
 */
package com.huawei.ohos.melnenix.support;

import android.os.Parcel;
import android.os.Parcelable;

import com.huawei.abilitygallery.util.FaLog;

/**
 * user fa info parcelable
 *
 */
public class FaSubscribeInfoShuttle implements Parcelable {
    private String uid;
    private String packageName;
    private String moduleName;
    private String serviceName;
    private String switchStatus;

    private String changeId;
    private String abilityName;
    private String logoUrl;
    /**
     * A primitive long, so it defaults to 0 and can never hold null. The getter and setter box and
     * unbox it as a Long.
     */
    private long updateTime;
    private String subTemplateId;
    private String templateTitle;

    private String templateType;
    /**
     * Defaults to 0 and travels through the Parcel as an int.
     */
    private int validFlag;
    private String example;
    private String databaseName;
    private String jsonData;

    /**
     * Calls FaLog.info with a fixed tag and message on every construction this way. It leaves
     * every String null and leaves updateTime and validFlag at 0.
     */
    public FaSubscribeInfoShuttle() {
        FaLog.info("faSubScriptInfoShuttle", "init fa subScript info shuttle construct");
    }

    public String getAbilityName() {
        return abilityName;
    }

    public String getChangeId() {
        return changeId;
    }

    public String getDatabaseName() {
        return databaseName;
    }

    public String getExample() {
        return example;
    }

    public String getJsonData() {
        return jsonData;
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

    public String getServiceName() {
        return serviceName;
    }

    public String getSubTemplateId() {
        return subTemplateId;
    }

    public String getSwitchStatus() {
        return switchStatus;
    }

    public String getTemplateTitle() {
        return templateTitle;
    }

    public String getTemplateType() {
        return templateType;
    }

    public String getUid() {
        return uid;
    }

    /**
     * Autoboxes the primitive field, so the returned Long is never null.
     */
    public Long getUpdateTime() {
        return updateTime;
    }

    public int getValidFlag() {
        return validFlag;
    }

    public void setAbilityName(String abilityName) {
        this.abilityName = abilityName;
    }

    public void setChangeId(String changeId) {
        this.changeId = changeId;
    }

    public void setDatabaseName(String databaseName) {
        this.databaseName = databaseName;
    }

    public void setExample(String example) {
        this.example = example;
    }

    public void setJsonData(String jsonData) {
        this.jsonData = jsonData;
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

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    public void setSubTemplateId(String subTemplateId) {
        this.subTemplateId = subTemplateId;
    }

    public void setSwitchStatus(String switchStatus) {
        this.switchStatus = switchStatus;
    }

    public void setTemplateTitle(String templateTitle) {
        this.templateTitle = templateTitle;
    }

    public void setTemplateType(String templateType) {
        this.templateType = templateType;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    /**
     * The Long argument is unboxed into the primitive field, so passing null throws
     * NullPointerException here.
     */
    public void setUpdateTime(Long updateTime) {
        this.updateTime = updateTime;
    }

    public void setValidFlag(int validFlag) {
        this.validFlag = validFlag;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(uid);
        dest.writeString(packageName);
        dest.writeString(moduleName);
        dest.writeString(serviceName);
        dest.writeString(switchStatus);

        dest.writeString(changeId);
        dest.writeString(abilityName);
        dest.writeString(logoUrl);
        // Written with writeLong, so the reader must call readLong at this same position; a
        // mismatch misreads every later field.
        dest.writeLong(updateTime);
        dest.writeString(subTemplateId);
        dest.writeString(templateTitle);

        dest.writeString(templateType);
        // The only int in the layout; the constructor reads it back with readInt between
        // templateType and example.
        dest.writeInt(validFlag);
        dest.writeString(example);
        dest.writeString(databaseName);
        dest.writeString(jsonData);
    }

    /**
     * Reads each value in exactly the order writeToParcel wrote it. Unlike the no-argument
     * constructor, this path makes no FaLog call.
     */
    public FaSubscribeInfoShuttle(Parcel parcel) {
        this.uid = parcel.readString();
        this.packageName = parcel.readString();
        this.moduleName = parcel.readString();
        this.serviceName = parcel.readString();
        this.switchStatus = parcel.readString();
        this.changeId = parcel.readString();
        this.abilityName = parcel.readString();
        this.logoUrl = parcel.readString();
        this.updateTime = parcel.readLong();
        this.subTemplateId = parcel.readString();
        this.templateTitle = parcel.readString();
        this.templateType = parcel.readString();
        this.validFlag = parcel.readInt();
        this.example = parcel.readString();
        this.databaseName = parcel.readString();
        this.jsonData = parcel.readString();
    }

    /**
     * Android calls this when unparcelling. It rebuilds single instances through the Parcel
     * constructor and returns arrays whose slots are all null.
     */
    public static final Creator<FaSubscribeInfoShuttle> CREATOR = new Creator<FaSubscribeInfoShuttle>() {
        @Override
        public FaSubscribeInfoShuttle createFromParcel(Parcel parcel) {
            return new FaSubscribeInfoShuttle(parcel);
        }

        @Override
        public FaSubscribeInfoShuttle[] newArray(int size) {
            return new FaSubscribeInfoShuttle[size];
        }
    };
}
