package com.huawei.ohos.localability.base.form;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Objects;

/**
 * Stand-in for the local-ability host SDK's ComponentInfo: the device, bundle and ability that an
 * intent names, in the parcel form that ParcelableIntent reads and writes.
 */
public class ComponentInfo implements Parcelable {
    public static final Parcelable.Creator<ComponentInfo> PARCEL_CREATOR = new Parcelable.Creator<ComponentInfo>() {
        @Override
        public ComponentInfo createFromParcel(Parcel parcel) {
            return new ComponentInfo(parcel.readString(), parcel.readString(), parcel.readString());
        }

        @Override
        public ComponentInfo[] newArray(int size) {
            return new ComponentInfo[size];
        }
    };

    private final String deviceId;
    private final String bundleName;
    private final String abilityName;

    public ComponentInfo(String deviceId, String bundleName, String abilityName) {
        this.deviceId = deviceId;
        this.bundleName = bundleName;
        this.abilityName = abilityName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Device, bundle, ability: the order in which PARCEL_CREATOR reads them back.
     */
    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(deviceId);
        out.writeString(bundleName);
        out.writeString(abilityName);
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof ComponentInfo)) {
            return false;
        }
        ComponentInfo other = (ComponentInfo) object;
        return Objects.equals(deviceId, other.deviceId) && Objects.equals(bundleName, other.bundleName)
                && Objects.equals(abilityName, other.abilityName);
    }

    @Override
    public int hashCode() {
        return Objects.hash(deviceId, bundleName, abilityName);
    }
}
