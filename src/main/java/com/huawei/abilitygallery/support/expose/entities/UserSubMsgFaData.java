package com.huawei.abilitygallery.support.expose.entities;

import android.os.Parcel;
import android.os.Parcelable;

import com.huawei.abilitygallery.util.FaLog;

import java.util.ArrayList;

/**
 * The type User sub msg fa data.
 */
public class UserSubMsgFaData implements Parcelable {
    /**
     * Required by Parcelable. createFromParcel hands the parcel to the private constructor, so any
     * change to the field layout has to be made there and in writeToParcel together.
     */
    public static final Creator<UserSubMsgFaData> CREATOR = new Creator<UserSubMsgFaData>() {
        @Override
        public UserSubMsgFaData createFromParcel(Parcel in) {
            return new UserSubMsgFaData(in);
        }

        @Override
        public UserSubMsgFaData[] newArray(int size) {
            return new UserSubMsgFaData[size];
        }
    };

    /**
     * Starts as an empty list, so an instance built with the public constructor returns a non-null
     * list from getData until setData replaces it.
     */
    private ArrayList<FaSubMsgDetail> data = new ArrayList<>();

    private String uID;

    private String packageName;

    private String moduleName;

    private String serviceName;

    private String abilityName;

    private String changeId;

    private String logoUrl;

    private long updateTime;

    private int switchStatus;

    /**
     * Reads must keep exactly the order writeToParcel writes: uID, packageName, moduleName,
     * serviceName, switchStatus, abilityName, logoUrl, changeId, updateTime, data. Swapping any
     * two lines shifts values into the wrong fields, or misreads the int and long slots.
     */
    private UserSubMsgFaData(Parcel in) {
        uID = in.readString();
        packageName = in.readString();
        moduleName = in.readString();
        serviceName = in.readString();
        switchStatus = in.readInt();
        abilityName = in.readString();
        logoUrl = in.readString();
        changeId = in.readString();
        updateTime = in.readLong();
        // Replaces the default empty list. When the sender wrote a null list, createTypedArrayList
        // returns null, so data can be null after unparcelling.
        data = in.createTypedArrayList(FaSubMsgDetail.CREATOR);
    }

    /**
     * Instantiates a new User sub msg fa data.
     */
    public UserSubMsgFaData() {
        FaLog.info("userSubMsgFaData", "init user subMsg fa data construct");
    }

    public String getAbilityName() {
        return abilityName;
    }

    public String getChangeId() {
        return changeId;
    }

    /**
     * Gets data.
     *
     * @return the data
     */
    public ArrayList<FaSubMsgDetail> getData() {
        // Returns the live list, not a copy, so changes made by the caller show up in this object.
        return data;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    /**
     * Gets module name.
     *
     * @return the module name
     */
    public String getModuleName() {
        return moduleName;
    }

    /**
     * Gets package name.
     *
     * @return the package name
     */
    public String getPackageName() {
        return packageName;
    }

    /**
     * Gets service name.
     *
     * @return the service name
     */
    public String getServiceName() {
        return serviceName;
    }

    /**
     * Gets switch status.
     *
     * @return the switch status
     */
    public int getSwitchStatus() {
        return switchStatus;
    }

    /**
     * Gets u id.
     *
     * @return the u id
     */
    public String getUID() {
        return uID;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setAbilityName(String abilityName) {
        this.abilityName = abilityName;
    }

    public void setChangeId(String changeId) {
        this.changeId = changeId;
    }

    /**
     * Sets data.
     *
     * @param data the data
     */
    public void setData(ArrayList<FaSubMsgDetail> data) {
        this.data = data;
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }

    /**
     * Sets module name.
     *
     * @param moduleName the module name
     */
    public void setModuleName(String moduleName) {
        this.moduleName = moduleName;
    }

    /**
     * Sets package name.
     *
     * @param packageName the package name
     */
    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    /**
     * Sets service name.
     *
     * @param serviceName the service name
     */
    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    /**
     * Sets switch status.
     *
     * @param switchStatus the switch status
     */
    public void setSwitchStatus(int switchStatus) {
        this.switchStatus = switchStatus;
    }

    /**
     * Sets u id.
     *
     * @param uID the u id
     */
    public void setUID(String uID) {
        this.uID = uID;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(uID);
        dest.writeString(packageName);
        dest.writeString(moduleName);
        dest.writeString(serviceName);
        dest.writeInt(switchStatus);
        dest.writeString(abilityName);
        dest.writeString(logoUrl);
        dest.writeString(changeId);
        dest.writeLong(updateTime);
        // Written last and read last in the parcel constructor. Keep it at the end if fields are
        // added.
        dest.writeTypedList(data);
    }
}
