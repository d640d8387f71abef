/*
 * Holds one permission's name and description and parcels them as two strings, name first. The
 * Parcel constructor, called through CREATOR, reads them in that same order.
 */
package com.huawei.abilitygallery.support.expose.entities;

import android.os.Parcel;
import android.os.Parcelable;

public class PermissionEntry implements Parcelable {
    private String permissionName;
    private String permissionDesc;

    /**
     * Only constructor, so instances come from a parcel; PermissionData builds its list of entries
     * through CREATOR.
     */
    public PermissionEntry(Parcel source) {
        permissionName = source.readString();
        permissionDesc = source.readString();
    }

    public String getPermissionDesc() {
        return permissionDesc;
    }

    public String getPermissionName() {
        return permissionName;
    }

    public void setPermissionDesc(String permissionDesc) {
        this.permissionDesc = permissionDesc;
    }

    public void setPermissionName(String permissionName) {
        this.permissionName = permissionName;
    }

    /**
     * Swapping these two writes without swapping the reads would give each field the other's
     * value.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(permissionName);
        dest.writeString(permissionDesc);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<PermissionEntry> CREATOR = new Creator<PermissionEntry>() {
        @Override
        public PermissionEntry createFromParcel(Parcel source) {
            return new PermissionEntry(source);
        }

        @Override
        public PermissionEntry[] newArray(int size) {
            return new PermissionEntry[size];
        }
    };
}
