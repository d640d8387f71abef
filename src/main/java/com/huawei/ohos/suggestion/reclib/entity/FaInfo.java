/*
 * Holds one recommended FA with getters, setters and Parcel support. Its fields are an FaId, an
 * FaIntroduction, a score, a reason code, rule and statistics strings, a time window, an extra
 * string and a privacy flag. The nine fields are written and read in one fixed order, so
 * writeToParcel and the Parcel constructor must change together. FaFeedBackInfo nests an FaInfo
 * inside its own parcel.
 */
package com.huawei.ohos.suggestion.reclib.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class FaInfo implements Parcelable {
    public static final Parcelable.Creator<FaInfo> CREATOR = new Parcelable.Creator<FaInfo>() {

        @Override // android.os.Parcelable.Creator
        public FaInfo createFromParcel(Parcel in) {
            return new FaInfo(in);
        }

        @Override // android.os.Parcelable.Creator
        public FaInfo[] newArray(int size) {
            return new FaInfo[size];
        }
    };
    private static final String TAG = "FaInfo";
    private FaId faId;
    private FaIntroduction faIntroduction;
    private String extra;
    private String privacyFlag;
    private int recReason;
    private String ruleId;
    private float score;
    private String statisticResource;
    private long timeWindow;

    public FaInfo() {
    }

    public String getExtra() {
        return this.extra;
    }

    public FaId getFaId() {
        return this.faId;
    }

    public FaIntroduction getFaIntroduction() {
        return this.faIntroduction;
    }

    public String getPrivacyFlag() {
        return this.privacyFlag;
    }

    public int getRecReason() {
        return this.recReason;
    }

    public String getRuleId() {
        return this.ruleId;
    }

    public float getScore() {
        return this.score;
    }

    public String getStatisticResource() {
        return this.statisticResource;
    }

    public long getTimeWindow() {
        return this.timeWindow;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public void setFaId(FaId faId) {
        this.faId = faId;
    }

    public void setFaIntroduction(FaIntroduction faIntroduction) {
        this.faIntroduction = faIntroduction;
    }

    public void setPrivacyFlag(String privacyFlag) {
        this.privacyFlag = privacyFlag;
    }

    public void setRecReason(int recReason) {
        this.recReason = recReason;
    }

    public void setRuleId(String ruleId) {
        this.ruleId = ruleId;
    }

    public void setScore(float score) {
        this.score = score;
    }

    public void setStatisticResource(String statisticResource) {
        this.statisticResource = statisticResource;
    }

    public void setTimeWindow(long timeWindow) {
        this.timeWindow = timeWindow;
    }

    @Override
    public String toString() {
        return "FaInfo{faId=" + this.faId + ", faIntroduction=" + this.faIntroduction + ", score=" + this.score + ", recReason=" + this.recReason + ", ruleId='" + this.ruleId + '\'' + ", statisticResource='" + this.statisticResource + '\'' + ", timeWindow=" + this.timeWindow + ", extra='" + this.extra + '\'' + ", privacyFlag='" + this.privacyFlag + '\'' + '}';
    }

    @Override // android.os.Parcelable
    public void writeToParcel(Parcel dest, int flags) {
        // writeParcelable writes each nested object's class name, or a null marker, so a null faId
        // or faIntroduction can be written. The constructor passes each class's loader so that
        // readParcelable can find the class again.
        dest.writeParcelable(this.faId, flags);
        dest.writeParcelable(this.faIntroduction, flags);
        // After the nested objects come fixed slots for the score float, the recReason int, two
        // strings, the timeWindow long and two more strings. Reading any slot as a different type
        // would misalign every field after it.
        dest.writeFloat(this.score);
        dest.writeInt(this.recReason);
        dest.writeString(this.ruleId);
        dest.writeString(this.statisticResource);
        dest.writeLong(this.timeWindow);
        dest.writeString(this.extra);
        dest.writeString(this.privacyFlag);
    }

    /**
     * Reads all nine fields in exactly the order writeToParcel wrote them, nested objects first.
     */
    public FaInfo(Parcel in) {
        this.faId = (FaId) in.readParcelable(FaId.class.getClassLoader());
        this.faIntroduction = (FaIntroduction) in.readParcelable(FaIntroduction.class.getClassLoader());
        this.score = in.readFloat();
        this.recReason = in.readInt();
        this.ruleId = in.readString();
        this.statisticResource = in.readString();
        this.timeWindow = in.readLong();
        this.extra = in.readString();
        this.privacyFlag = in.readString();
    }

    @Override // android.os.Parcelable
    public int describeContents() {
        return 0;
    }
}
