/*
 * Groups the banners of one special recommendation category together with its name, id and a style
 * string. It can be sent through a Parcel as a typed BannerData list followed by three strings.
 * setBannerDataList appends a single banner rather than replacing the list, so the list is built
 * up one item at a time.
 */
package com.huawei.abilitygallery.support.expose.entities;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * Special recommendation
 *
 */
public class SpecialRecommendationData implements Parcelable {
    /**
     * Starts as an empty list so that setBannerDataList can append without a null check on an
     * object made by the no-arg constructor.
     */
    private ArrayList<BannerData> bannerDataList = new ArrayList<>();
    private String categoryName;
    private String categoryId;
    private String style;

    public SpecialRecommendationData() {
    }

    public SpecialRecommendationData(Parcel in) {
        // Replaces the starting empty list with a new one rebuilt through BannerData.CREATOR, then
        // reads the three strings in the order writeToParcel writes them.
        bannerDataList = in.createTypedArrayList(BannerData.CREATOR);
        categoryName = in.readString();
        categoryId = in.readString();
        style = in.readString();
    }

    public static final Creator<SpecialRecommendationData> CREATOR =
        new Creator<SpecialRecommendationData>() {
            @Override
            public SpecialRecommendationData createFromParcel(Parcel in) {
                return new SpecialRecommendationData(in);
            }

            @Override
            public SpecialRecommendationData[] newArray(int size) {
                return new SpecialRecommendationData[size];
            }
        };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The typed list comes first, ahead of the strings, matching the read order in the Parcel
        // constructor.
        dest.writeTypedList(bannerDataList);
        dest.writeString(categoryName);
        dest.writeString(categoryId);
        dest.writeString(style);
    }

    /**
     * Returns the live list, so a caller's changes affect this object and anything it later writes
     * to a Parcel.
     */
    public ArrayList<BannerData> getBannerDataList() {
        return bannerDataList;
    }

    /**
     * Add a banner data to the banner data list.
     *
     * @param bannerData the banner data
     */
    public void setBannerDataList(BannerData bannerData) {
        // Appends without checking for duplicates or null. For example, adding the same banner
        // twice gives a list of two entries.
        this.bannerDataList.add(bannerData);
    }

    public String getCategoryName() {
        return categoryName;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public String getStyle() {
        return style;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public void setStyle(String style) {
        this.style = style;
    }
}
