/*
 * Carries a title and content pair that can be passed between Android components as a Parcelable.
 */
package com.huawei.abilitygallery.support.strategy.cloud.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * MessageInfo
 */
public class MessageInfo implements Parcelable {
    private String title;
    private String content;

    public MessageInfo() {
    }

    public String getContent() {
        return content;
    }

    /**
     * Joins the two with one space, and a null part appears as the text "null", so title "A" with
     * no content gives "A null".
     */
    public String getTitleAndContent() {
        return title + " " + content;
    }

    public String getTitle() {
        return title;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Title is written before content, and the Parcel constructor reads them back in that same
        // order, so reordering either side swaps the two fields.
        dest.writeString(title);
        dest.writeString(content);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<MessageInfo> CREATOR = new Parcelable.Creator<MessageInfo>() {
        @Override
        public MessageInfo createFromParcel(Parcel in) {
            return new MessageInfo(in);
        }

        @Override
        public MessageInfo[] newArray(int size) {
            return new MessageInfo[size];
        }
    };

    public MessageInfo(Parcel in) {
        title = in.readString();
        content = in.readString();
    }
}
