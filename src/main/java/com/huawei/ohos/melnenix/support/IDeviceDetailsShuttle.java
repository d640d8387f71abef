/*
 * Carries one device's id, name and type across a binder call as a Parcelable. writeToParcel
 * writes the three strings in a fixed order, and CREATOR rebuilds an instance through the Parcel
 * constructor. Instances cannot change once built.
 */
package com.huawei.ohos.melnenix.support;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One device that can run a service, as IDeviceItems.queryDeviceItem answers it.
 */
public class IDeviceDetailsShuttle implements Parcelable {
    /**
     * The receiving side uses this to rebuild instances, for example through
     * Parcel.createTypedArrayList or readParcelable; newArray only allocates an array of nulls.
     */
    public static final Creator<IDeviceDetailsShuttle> CREATOR = new Creator<IDeviceDetailsShuttle>() {
        @Override
        public IDeviceDetailsShuttle createFromParcel(Parcel parcel) {
            return new IDeviceDetailsShuttle(parcel);
        }

        @Override
        public IDeviceDetailsShuttle[] newArray(int size) {
            return new IDeviceDetailsShuttle[size];
        }
    };

    private final String deviceId;
    private final String deviceName;
    private final String deviceType;

    public IDeviceDetailsShuttle(String deviceId, String deviceName, String deviceType) {
        this.deviceId = deviceId;
        this.deviceName = deviceName;
        this.deviceType = deviceType;
    }

    /**
     * Reads the fields in the order writeToParcel writes them.
     */
    public IDeviceDetailsShuttle(Parcel parcel) {
        this.deviceId = parcel.readString();
        this.deviceName = parcel.readString();
        this.deviceType = parcel.readString();
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public String getDeviceType() {
        return deviceType;
    }

    @Override
    public int describeContents() {
        // Zero because none of the fields is a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null field is written as a null string, and the Parcel constructor reads it back as
        // null.
        dest.writeString(deviceId);
        dest.writeString(deviceName);
        dest.writeString(deviceType);
    }
}
