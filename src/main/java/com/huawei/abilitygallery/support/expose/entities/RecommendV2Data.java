/*
 * A mutable holder for one recommendation column: its column and tab names, a data source, a list
 * of FaDetails, a nested list of RecommendData and a flag marking data loaded from a local cache.
 * It can be sent through an Android Parcel and also declares Java serialization. The Parcel form
 * carries five fields in a fixed order, which writeToParcel, the Parcel constructor and
 * readFromParcel must all follow. recommendDataList is not part of that form, so it is set only by
 * the four-argument constructor or its setter.
 */
package com.huawei.abilitygallery.support.expose.entities;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Recommend v2 data
 *
 */
public class RecommendV2Data implements Parcelable, Serializable {
    private static final long serialVersionUID = 9128174193834050614L;
    /**
     * Defaults to false and is only changed by setLocalCacheData or by reading a Parcel, where it
     * travels as one byte.
     */
    private boolean isLocalCacheData = false;
    private String columnName;
    private String tabName;
    /**
     * The four-argument constructor leaves this null, so it is filled only by setFaDetailsList or
     * from a Parcel.
     */
    private List<FaDetails> faDetailsList;
    private String mDataSource;
    /**
     * Not written to or read from a Parcel: an instance built by CREATOR has it null, and
     * readFromParcel leaves whatever value was already there.
     */
    private ArrayList<ArrayList<RecommendData>> recommendDataList;

    /**
     * Construct data.
     *
     * @param columnName the column name
     * @param tabName the tab name
     * @param recommendDataList the recommend data list
     * @param dataSource the data source
     */
    public RecommendV2Data(String columnName, String tabName,
                           ArrayList<ArrayList<RecommendData>> recommendDataList, String dataSource) {
        this.columnName = columnName;
        this.tabName = tabName;
        this.recommendDataList = recommendDataList;
        mDataSource = dataSource;
    }

    /**
     * Reads the flag byte, column name, tab name, typed FaDetails list and data source, in exactly
     * the order writeToParcel writes them. Reordering one side without the other shifts every
     * later field.
     */
    public RecommendV2Data(Parcel in) {
        isLocalCacheData = in.readByte() != 0;
        columnName = in.readString();
        tabName = in.readString();
        // Rebuilds each element through FaDetails.CREATOR, and gives null if a null list was
        // written.
        faDetailsList = in.createTypedArrayList(FaDetails.CREATOR);
        mDataSource = in.readString();
    }

    public static final Creator<RecommendV2Data> CREATOR = new Creator<RecommendV2Data>() {
        @Override
        public RecommendV2Data createFromParcel(Parcel in) {
            return new RecommendV2Data(in);
        }

        @Override
        public RecommendV2Data[] newArray(int size) {
            return new RecommendV2Data[size];
        }
    };

    public boolean isLocalCacheData() {
        return isLocalCacheData;
    }

    public ArrayList<ArrayList<RecommendData>> getRecommendDataList() {
        return recommendDataList;
    }

    public String getColumnName() {
        return columnName;
    }

    public String getTabName() {
        return tabName;
    }

    /**
     * Get the FA details list.
     *
     * @return the list
     */
    public List<FaDetails> getFaDetailsList() {
        return faDetailsList;
    }

    public String getDataSource() {
        return mDataSource;
    }

    public void setLocalCacheData(boolean localCacheData) {
        isLocalCacheData = localCacheData;
    }

    public void setColumnName(String columnName) {
        this.columnName = columnName;
    }

    public void setDataSource(String source) {
        this.mDataSource = source;
    }

    public void setTabName(String tabName) {
        this.tabName = tabName;
    }

    public void setRecommendDataList(ArrayList<ArrayList<RecommendData>> recommendDataList) {
        this.recommendDataList = recommendDataList;
    }

    public void setFaDetailsList(List<FaDetails> appsArrayList) {
        faDetailsList = appsArrayList;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The boolean is encoded as 1 or 0, and the readers treat any nonzero byte as true.
        dest.writeByte((byte) (isLocalCacheData ? 1 : 0));
        dest.writeString(columnName);
        dest.writeString(tabName);
        dest.writeTypedList(faDetailsList);
        dest.writeString(mDataSource);
    }

    /**
     * Uses the same layout as the Parcel constructor but refills this existing object, overwriting
     * all five parceled fields.
     */
    public void readFromParcel(Parcel reply) {
        isLocalCacheData = reply.readByte() != 0;
        columnName = reply.readString();
        tabName = reply.readString();
        faDetailsList = reply.createTypedArrayList(FaDetails.CREATOR);
        mDataSource = reply.readString();
    }
}
