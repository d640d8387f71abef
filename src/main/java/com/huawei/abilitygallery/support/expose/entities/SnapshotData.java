/*
 * Holds one snapshot entry: an image URL, a name, a description, a dimension string and a flag
 * marking the main form dimension. It can be sent through a Parcel and also declares Java
 * serialization. The Parcel constructor, readFromParcel and writeToParcel share one fixed layout
 * of four strings followed by one byte.
 */
package com.huawei.abilitygallery.support.expose.entities;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * Snapshot data.
 *
 */
public class SnapshotData implements Parcelable, Serializable {
    private static final long serialVersionUID = -8336743458773707561L;
    private String snapshotUrl;
    private String name;
    private String description;
    private String dimension;
    /**
     * False by default, and carried in a Parcel as a single byte.
     */
    private boolean isMainFormDimension;

    /**
     * Leaves the four strings null and the flag false, for filling through setters.
     */
    public SnapshotData() {
    }

    /**
     * Reads URL, name, description, dimension, then the flag byte, mirroring writeToParcel.
     * Reordering either side shifts every later field.
     */
    public SnapshotData(Parcel in) {
        snapshotUrl = in.readString();
        name = in.readString();
        description = in.readString();
        dimension = in.readString();
        isMainFormDimension = in.readByte() != 0;
    }

    public static final Creator<SnapshotData> CREATOR = new Creator<SnapshotData>() {
        @Override
        public SnapshotData createFromParcel(Parcel in) {
            return new SnapshotData(in);
        }

        @Override
        public SnapshotData[] newArray(int size) {
            return new SnapshotData[size];
        }
    };

    public String getSnapshotUrl() {
        return snapshotUrl;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getDimension() {
        return dimension;
    }

    public boolean isMainFormDimension() {
        return isMainFormDimension;
    }

    public void setSnapshotUrl(String snapshotUrl) {
        this.snapshotUrl = snapshotUrl;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDimension(String dimension) {
        this.dimension = dimension;
    }

    public void setMainFormDimension(boolean mainFormDimension) {
        isMainFormDimension = mainFormDimension;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(snapshotUrl);
        dest.writeString(name);
        dest.writeString(description);
        dest.writeString(dimension);
        // Writes 1 for true and 0 for false, and both readers count any nonzero byte as true.
        dest.writeByte((byte) (isMainFormDimension ? 1 : 0));
    }

    /**
     * Applies the same layout as the Parcel constructor to an existing object, overwriting all
     * five fields.
     */
    public void readFromParcel(Parcel reply) {
        snapshotUrl = reply.readString();
        name = reply.readString();
        description = reply.readString();
        dimension = reply.readString();
        isMainFormDimension = reply.readByte() != 0;
    }
}
