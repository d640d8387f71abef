/*
 * Holds one feedback record: an FaInfo, a data source string, two ints and a form size string,
 * with getters, setters and Parcel support. writeToParcel and the Parcel constructor move the
 * fields in the same order, faInfo, dataSource, index, count, formSize. Changing the order on one
 * side alone would hand values to the wrong fields.
 */
package com.huawei.ohos.suggestion.reclib.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class FaFeedBackInfo implements Parcelable {
    public static final Parcelable.Creator<FaFeedBackInfo> CREATOR = new Parcelable.Creator<FaFeedBackInfo>() {

        @Override // android.os.Parcelable.Creator
        public FaFeedBackInfo createFromParcel(Parcel in) {
            return new FaFeedBackInfo(in);
        }

        @Override // android.os.Parcelable.Creator
        public FaFeedBackInfo[] newArray(int size) {
            return new FaFeedBackInfo[size];
        }
    };
    private static final String TAG = "FaFeedBackInfo";
    private int count;
    private String dataSource;
    private FaInfo faInfo;
    private String formSize;
    private int index;

    public FaFeedBackInfo() {
    }

    public int getCount() {
        return this.count;
    }

    public String getDataSource() {
        return this.dataSource;
    }

    public FaInfo getFaInfo() {
        return this.faInfo;
    }

    public String getFormSize() {
        return this.formSize;
    }

    public int getIndex() {
        return this.index;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setDataSource(String dataSource) {
        this.dataSource = dataSource;
    }

    public void setFaInfo(FaInfo faInfo) {
        this.faInfo = faInfo;
    }

    public void setFormSize(String formSize) {
        this.formSize = formSize;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    @Override
    public String toString() {
        // index is printed under the label row and count under the label column, so the text
        // differs from the field names.
        return "FaFeedBackInfo{faInfo=" + this.faInfo + ", dataSource='" + this.dataSource + '\'' + ", row=" + this.index + ", column=" + this.count + ", formSize='" + this.formSize + '\'' + '}';
    }

    @Override // android.os.Parcelable
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue writes a type tag before the FaInfo, or a null marker, so a null faInfo can
        // be written. readValue in the constructor needs FaInfo's class loader to rebuild the
        // object.
        dest.writeValue(this.faInfo);
        dest.writeString(this.dataSource);
        dest.writeInt(this.index);
        dest.writeInt(this.count);
        dest.writeString(this.formSize);
    }

    public FaFeedBackInfo(Parcel in) {
        this.faInfo = (FaInfo) in.readValue(FaInfo.class.getClassLoader());
        this.dataSource = in.readString();
        this.index = in.readInt();
        this.count = in.readInt();
        this.formSize = in.readString();
    }

    @Override // android.os.Parcelable
    public int describeContents() {
        return 0;
    }
}
