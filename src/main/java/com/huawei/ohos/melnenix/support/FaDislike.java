/*
 * Holds one dislike record (package, module and ability names, a user id, a time, a count, a
 * visibility flag and an extension string) and moves it across a Parcel. The Parcel constructor,
 * readFromParcel and writeToParcel share one fixed field order of eight values. getResourceName
 * combines the three name fields into a single pipe-joined key.
 */
package com.huawei.ohos.melnenix.support;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.StringJoiner;

/**
 * Defines the smart FA recommendation cancellation bean.
 */
public class FaDislike implements Parcelable {

    private static final String TAG = "FaDislike";

    private String packageName;

    private String moduleName;

    private String abilityName;

    private String userId;

    private long dislikeTime;

    private int dislikeCount;

    private boolean visible;

    private String extension;

    /**
     * Reads the eight values in writeToParcel's order; CREATOR builds new instances through this
     * constructor.
     */
    public FaDislike(Parcel in) {
        packageName = in.readString();
        moduleName = in.readString();
        abilityName = in.readString();
        userId = in.readString();
        dislikeTime = in.readLong();
        dislikeCount = in.readInt();
        visible = in.readByte() != 0;
        extension = in.readString();
    }

    public final static Creator<FaDislike> CREATOR = new Creator<FaDislike>() {

        @Override
        public FaDislike createFromParcel(Parcel in) {
            return new FaDislike(in);
        }

        @Override
        public FaDislike[] newArray(int size) {
            return new FaDislike[size];
        }
    };

    public FaDislike() {
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getModuleName() {
        return moduleName;
    }

    public void setModuleName(String moduleName) {
        this.moduleName = moduleName;
    }

    public String getAbilityName() {
        return abilityName;
    }

    public void setAbilityName(String abilityName) {
        this.abilityName = abilityName;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public long getDislikeTime() {
        return dislikeTime;
    }

    public void setDislikeTime(long dislikeTime) {
        this.dislikeTime = dislikeTime;
    }

    public int getDislikeCount() {
        return dislikeCount;
    }

    public void setDislikeCount(int dislikeCount) {
        this.dislikeCount = dislikeCount;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public String getExtension() {
        return extension;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(packageName);
        parcel.writeString(moduleName);
        parcel.writeString(abilityName);
        parcel.writeString(userId);
        parcel.writeLong(dislikeTime);
        parcel.writeInt(dislikeCount);
        parcel.writeByte((byte) (visible ? 1 : 0));
        parcel.writeString(extension);
    }

    /**
     * Makes the same reads as the Parcel constructor but fills an existing instance, overwriting
     * every field. Both readers must match writeToParcel, so a field added in one place has to be
     * added in all three.
     */
    public void readFromParcel(Parcel in) {
        packageName = in.readString();
        moduleName = in.readString();
        abilityName = in.readString();
        userId = in.readString();
        dislikeTime = in.readLong();
        dislikeCount = in.readInt();
        visible = in.readByte() != 0;
        extension = in.readString();
    }

    /**
     * Joins packageName, moduleName and abilityName with '|' in that order, so "a", "b", "c" gives
     * "a|b|c". StringJoiner writes a null element as the text "null", so a missing moduleName
     * gives "a|null|c". A '|' inside a name is not escaped.
     */
    public String getResourceName() {
        StringJoiner stringJoiner = new StringJoiner("|");
        stringJoiner.add(packageName).add(moduleName).add(abilityName);
        return stringJoiner.toString();
    }
}
