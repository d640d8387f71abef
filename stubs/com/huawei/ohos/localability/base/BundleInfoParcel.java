package com.huawei.ohos.localability.base;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Stand-in for the local-ability host SDK's BundleInfoParcel: a bundle's description as it travels
 * in a parcel, a JSON text that BundleInfo reads.
 */
public class BundleInfoParcel implements Parcelable {
    public static final Parcelable.Creator<BundleInfoParcel> CREATOR = new Parcelable.Creator<BundleInfoParcel>() {
        @Override
        public BundleInfoParcel createFromParcel(Parcel parcel) {
            return new BundleInfoParcel(parcel.readString());
        }

        @Override
        public BundleInfoParcel[] newArray(int size) {
            return new BundleInfoParcel[size];
        }
    };

    final String json;

    public BundleInfoParcel(String json) {
        this.json = json;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(json);
    }
}
