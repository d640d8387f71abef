/*
 * Groups a parent permission, by name and id, with the list of PermissionEntry items under it, and
 * moves that group between Android components as a Parcelable. writeToParcel writes the two
 * strings and then the typed list. The Parcel constructor reads them back in that same order,
 * using PermissionEntry.CREATOR to rebuild each entry.
 */
package com.huawei.abilitygallery.support.expose.entities;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class PermissionData implements Parcelable {
    private String parentPermissionName;
    private String parentPermissionId;
    private List<PermissionEntry> permissionNameList;

    /**
     * The only constructor takes a Parcel, so instances are made from parcel data and then
     * adjusted through setters.
     */
    public PermissionData(Parcel source) {
        parentPermissionName = source.readString();
        parentPermissionId = source.readString();
        // A null list written by writeTypedList reads back as null rather than as an empty list.
        permissionNameList = source.createTypedArrayList(PermissionEntry.CREATOR);
    }

    public String getParentPermissionId() {
        return parentPermissionId;
    }

    public String getParentPermissionName() {
        return parentPermissionName;
    }

    public List<PermissionEntry> getPermissionNameList() {
        return permissionNameList;
    }

    public void setParentPermissionId(String parentPermissionId) {
        this.parentPermissionId = parentPermissionId;
    }

    public void setParentPermissionName(String parentPermissionName) {
        this.parentPermissionName = parentPermissionName;
    }

    public void setPermissionNameList(List<PermissionEntry> permissionNameList) {
        this.permissionNameList = permissionNameList;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(parentPermissionName);
        dest.writeString(parentPermissionId);
        // Each entry is written through its own writeToParcel; the order here must match the reads
        // in the constructor.
        dest.writeTypedList(permissionNameList);
    }

    public static final Creator<PermissionData> CREATOR = new Creator<PermissionData>() {
        @Override
        public PermissionData createFromParcel(Parcel source) {
            return new PermissionData(source);
        }

        @Override
        public PermissionData[] newArray(int size) {
            return new PermissionData[size];
        }
    };
}
