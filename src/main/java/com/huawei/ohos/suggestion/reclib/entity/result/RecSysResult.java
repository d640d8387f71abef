/*
 * Bundles a request ID with the list of FaInfo items returned for it and passes them between
 * processes as a Parcel. writeToParcel writes the ID and then the typed list. The Parcel
 * constructor, reached through CREATOR, reads them back in the same order and rebuilds each item
 * with FaInfo.CREATOR.
 */
package com.huawei.ohos.suggestion.reclib.entity.result;

import android.os.Parcel;
import android.os.Parcelable;

import com.huawei.ohos.suggestion.reclib.entity.FaInfo;

import java.util.List;

/**
 * RecSysResult
 *
 */
public class RecSysResult implements Parcelable {
    /**
     * LOG
     */
    private static final String TAG = "RecSysResult";

    /**
     * request ID
     */
    private String requestId;

    /**
     * list of FA information
     */
    private List<FaInfo> faInfoList;

    /**
     * {@link Parcelable.Creator}
     */
    public static final Creator<RecSysResult> CREATOR = new Creator<RecSysResult>() {
        @Override
        public RecSysResult[] newArray(int size) {
            return new RecSysResult[size];
        }

        @Override
        public RecSysResult createFromParcel(Parcel source) {
            return new RecSysResult(source);
        }
    };

    /**
     * Leaves both fields null until the setters are called.
     */
    public RecSysResult() {
    }

    /**
     * RecSysResult
     *
     * @param in Parcel
     */
    public RecSysResult(Parcel in) {
        this.requestId = in.readString();
        // createTypedArrayList pairs with writeTypedList below, so the list must stay the second
        // value read and FaInfo must keep its CREATOR.
        this.faInfoList = in.createTypedArrayList(FaInfo.CREATOR);
    }

    public List<FaInfo> getFaInfoList() {
        return faInfoList;
    }

    public String getRequestId() {
        return requestId;
    }

    public void setFaInfoList(final List<FaInfo> faInfos) {
        // Keeps a reference to the caller's list, so later changes to that list show up in this
        // result.
        this.faInfoList = faInfos;
    }

    public void setRequestId(final String requestId) {
        this.requestId = requestId;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("RecSysResult{requestId='")
                .append(requestId)
                .append('\'')
                .append(", faInfoList=")
                .append(faInfoList)
                .append('}');
        return sb.toString();
    }

    @Override
    public int describeContents() {
        // Zero declares that the parcelled content holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeString(this.requestId);
        dest.writeTypedList(this.faInfoList);
    }
}
