/*
 * Describes one app that services come from. It holds the app's package name, label, icon and icon
 * URL, a rule type and an app type, the list of FaDetails services, an ability id and an integer
 * order. It extends ExposeReportItem and can be sent through a Parcel, but the Parcel form carries
 * only seven fields. The Drawable icon and the ability id are left out, so they must be set again
 * on the receiving side.
 */
package com.huawei.abilitygallery.support.expose.entities;

import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * 服务从此应用发出
 *
 */

public class ServiceFromAppItem extends ExposeReportItem implements Parcelable {

    /**
     * 鸿蒙应用包名
     */
    private String mHarmonyAppName;
    /**
     * 规则类型
     */
    private String mRuleType;
    /**
     * 应用类型
     */
    private String mAppType;
    /**
     * 应用图标Url
     */
    private String mAppIconUrl;
    /**
     * 服务列表
     */
    private ArrayList<FaDetails> mFaDetailsList;
    /**
     * 应用名称
     */
    private String mAppLabel;
    /**
     * 应用图标
     */
    private Drawable mAppIcon;

    /**
     * Set only through setAbilityId. Neither constructor fills it and it is not parceled, though
     * toString prints it.
     */
    private String abilityId;

    /**
     * 整数类型值，表示顺序
     */
    private int order;

    /**
     * Leaves every reference null and order at 0, for callers that fill the item through setters.
     */
    public ServiceFromAppItem() {
    }


    /**
     * Fills only the package name, label and icon; the rule type, app type, icon URL, services
     * list and ability id stay null, and order stays 0.
     */
    public ServiceFromAppItem(String appName, String appLabel, Drawable appIcon) {
        this.mHarmonyAppName = appName;
        this.mAppLabel = appLabel;
        this.mAppIcon = appIcon;
    }

    /**
     * Reads the fields in the same order writeToParcel writes them. mAppIcon and abilityId are not
     * in the stream, so a rebuilt item has them null.
     */
    public ServiceFromAppItem(Parcel in) {
        mHarmonyAppName = in.readString();
        mRuleType = in.readString();
        mAppType = in.readString();
        mAppIconUrl = in.readString();
        // readArrayList is untyped. FaDetails' class loader lets each element written by writeList
        // be recreated, and the result is assigned unchecked to the typed field.
        mFaDetailsList = in.readArrayList(FaDetails.class.getClassLoader());
        mAppLabel = in.readString();
        order = in.readInt();
    }

    public static final Creator<ServiceFromAppItem> CREATOR = new Creator<ServiceFromAppItem>() {
        @Override
        public ServiceFromAppItem createFromParcel(Parcel in) {
            return new ServiceFromAppItem(in);
        }

        @Override
        public ServiceFromAppItem[] newArray(int size) {
            return new ServiceFromAppItem[size];
        }
    };

    public String getHarmonyAppName() {
        return mHarmonyAppName;
    }

    public String getRuleType() {
        return mRuleType;
    }

    public String getAppType() {
        return mAppType;
    }

    public String getAppIconUrl() {
        return mAppIconUrl;
    }

    /**
     * Returns the stored list itself rather than a copy.
     */
    public ArrayList<FaDetails> getFaDetailsList() {
        return mFaDetailsList;
    }

    public String getAppLabel() {
        return mAppLabel;
    }

    public Drawable getAppIcon() {
        return mAppIcon;
    }

    public String getAbilityId() {
        return abilityId;
    }

    public int getOrder() {
        return order;
    }

    public void setAbilityId(String abilityId) {
        this.abilityId = abilityId;
    }

    public void setHarmonyAppName(String harmonyAppName) {
        this.mHarmonyAppName = harmonyAppName;
    }

    public void setRuleType(String ruleType) {
        this.mRuleType = ruleType;
    }

    public void setAppType(String appType) {
        this.mAppType = appType;
    }

    public void setAppIconUrl(String appIconUrl) {
        this.mAppIconUrl = appIconUrl;
    }

    /**
     * Sets mFaDetailsList, although its name (setFaDetailList) differs from the getter's
     * (getFaDetailsList).
     */
    public void setFaDetailList(ArrayList<FaDetails> faDetailList) {
        this.mFaDetailsList = faDetailList;
    }

    public void setAppLabel(String appLabel) {
        this.mAppLabel = appLabel;
    }

    public void setAppIcon(Drawable appIcon) {
        this.mAppIcon = appIcon;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mHarmonyAppName);
        dest.writeString(mRuleType);
        dest.writeString(mAppType);
        dest.writeString(mAppIconUrl);
        // writeList records each element's type so that readArrayList in the Parcel constructor
        // can rebuild it. This line must keep its position between the icon URL and the label.
        dest.writeList(mFaDetailsList);
        dest.writeString(mAppLabel);
        // order goes last, matching the final readInt in the Parcel constructor.
        dest.writeInt(order);
    }

    /**
     * Also prints abilityId and the icon, which the Parcel form leaves out. The services list is
     * printed through the list's own toString.
     */
    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("ServiceFromAppItem{");
        sb.append("mHarmonyAppName='").append(mHarmonyAppName).append('\'');
        sb.append(", mRuleType='").append(mRuleType).append('\'');
        sb.append(", mAppType='").append(mAppType).append('\'');
        sb.append(", mAppIconUrl='").append(mAppIconUrl).append('\'');
        sb.append(", abilityId='").append(abilityId).append('\'');
        sb.append(", mFaDetailsList=").append(mFaDetailsList);
        sb.append(", mAppLabel='").append(mAppLabel).append('\'');
        sb.append(", mAppIcon=").append(mAppIcon);
        sb.append(", order=").append(order);
        sb.append('}');
        return sb.toString();
    }
}
