/*
 * Names an FA by three strings, ability, bundle and module, any of which may be null, and carries
 * them across a Parcel. The strings are written and read in the order abilityName, bundleName,
 * moduleName. Reordering only one side would swap the values on arrival, and because all three are
 * strings no type check would catch it.
 */
package com.huawei.ohos.suggestion.reclib.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class FaId implements Parcelable {
    public static final Parcelable.Creator<FaId> CREATOR = new Parcelable.Creator<FaId>() {

        @Override // android.os.Parcelable.Creator
        public FaId createFromParcel(Parcel in) {
            return new FaId(in);
        }

        @Override // android.os.Parcelable.Creator
        public FaId[] newArray(int size) {
            return new FaId[size];
        }
    };
    private static final String TAG = "FaId";
    private String abilityName;
    private String bundleName;
    private String moduleName;

    public FaId() {
    }

    public String getAbilityName() {
        return this.abilityName;
    }

    public String getBundleName() {
        return this.bundleName;
    }

    public String getModuleName() {
        return this.moduleName;
    }

    public void setAbilityName(String abilityName) {
        this.abilityName = abilityName;
    }

    public void setBundleName(String bundleName) {
        this.bundleName = bundleName;
    }

    public void setModuleName(String moduleName) {
        this.moduleName = moduleName;
    }

    @Override
    public String toString() {
        return "FaId{abilityName='" + this.abilityName + '\'' + ", bundleName='" + this.bundleName + '\'' + ", moduleName='" + this.moduleName + '\'' + '}';
    }

    @Override // android.os.Parcelable
    public void writeToParcel(Parcel dest, int flags) {
        // writeString and readString carry null, so unset names arrive as null rather than empty
        // strings.
        dest.writeString(this.abilityName);
        dest.writeString(this.bundleName);
        dest.writeString(this.moduleName);
    }

    /**
     * Reads the fields in the same order that writeToParcel writes them.
     */
    public FaId(Parcel in) {
        this.abilityName = in.readString();
        this.bundleName = in.readString();
        this.moduleName = in.readString();
    }

    @Override // android.os.Parcelable
    public int describeContents() {
        return 0;
    }
}
