package com.huawei.ohos.suggestion.reclib.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * Ability Introduction of Fa
 *
 */
public class FaIntroduction implements Parcelable {
    /**
     * LOG
     */
    private static final String TAG = "FaIntroduction";

    /**
     * FA app label
     */
    private String label;

    /**
     * privacy flag
     */
    private String privacyFlag;

    /**
     * FA app brief
     */
    private String brief;

    /**
     * FA app icon ID
     */
    private String iconId;

    /**
     * URL of FA app icon
     */
    private String iconUrl;

    /**
     * supported device type
     */
    private String supportedDeviceType;

    /**
     * FA app name
     */
    private String appName;

    /**
     * FA app version code
     */
    private String versionCode;

    /**
     * FA app version name
     */
    private String versionName;

    /**
     * background images
     */
    private String backgroundImages;

    /**
     * corner mark
     */
    private String cornerMark;

    /**
     * is system app
     */
    private String isSysApp;

    /**
     * install-free flag
     */
    private String installfree;

    /**
     * FA visible
     */
    private boolean visible;

    /**
     * ability forms of the FA
     */
    private List<OhosAbilityForm> abilityForms;

    /**
     * list of supported devices for FA
     */
    private List<String> supportDevices;

    /**
     * parcelable.Creator
     */
    public static final Creator<FaIntroduction> CREATOR = new Creator<FaIntroduction>() {
        @Override
        public FaIntroduction[] newArray(int size) {
            return new FaIntroduction[size];
        }

        @Override
        public FaIntroduction createFromParcel(Parcel source) {
            return new FaIntroduction(source);
        }
    };

    /**
     * Empty constructor for building an instance through the setters. Every String field and both
     * lists start null, and visible starts false.
     */
    public FaIntroduction() {
    }

    /**
     * construction of FaIntroduction
     *
     * @param source parcel
     */
    public FaIntroduction(Parcel source) {
        // Reads must follow the exact order and types of writeToParcel: thirteen strings from
        // label to installfree, then one byte. Adding, removing or reordering a field on one side
        // only shifts every later read onto the wrong value. abilityForms and supportDevices are
        // not read, so they stay null on an object built here.
        this.label = source.readString();
        this.privacyFlag = source.readString();
        this.brief = source.readString();
        this.iconId = source.readString();
        this.iconUrl = source.readString();
        this.supportedDeviceType = source.readString();
        this.appName = source.readString();
        this.versionCode = source.readString();
        this.versionName = source.readString();
        this.backgroundImages = source.readString();
        this.cornerMark = source.readString();
        this.isSysApp = source.readString();
        this.installfree = source.readString();
        // visible travels as a single byte, and any non-zero value reads back as true.
        this.visible = source.readByte() != 0;
    }

    /**
     * Returns the stored list itself, not a copy, so changes made by the caller show up in this
     * object. It may be null.
     */
    public List<OhosAbilityForm> getAbilityForms() {
        return abilityForms;
    }

    public String getAppName() {
        return appName;
    }

    public String getBackgroundImages() {
        return backgroundImages;
    }

    public String getBrief() {
        return brief;
    }

    public String getCornerMark() {
        return cornerMark;
    }

    public String getIconId() {
        return iconId;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getInstallfree() {
        return installfree;
    }

    public String getIsSysApp() {
        return isSysApp;
    }

    public String getLabel() {
        return label;
    }

    public String getPrivacyFlag() {
        return privacyFlag;
    }

    public List<String> getSupportDevices() {
        return supportDevices;
    }

    public String getSupportedDeviceType() {
        return supportedDeviceType;
    }

    public String getVersionCode() {
        return versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public boolean isVisible() {
        return visible;
    }

    /**
     * set abilityForms
     *
     * @param abilityForms abilityForms to set
     */
    public void setAbilityForms(List<OhosAbilityForm> abilityForms) {
        // The caller's list is kept by reference and no copy is made.
        this.abilityForms = abilityForms;
    }

    /**
     * set appName
     *
     * @param appName appName to set
     */
    public void setAppName(String appName) {
        this.appName = appName;
    }

    /**
     * set backgroundImages
     *
     * @param backgroundImages backgroundImages to set
     */
    public void setBackgroundImages(String backgroundImages) {
        this.backgroundImages = backgroundImages;
    }

    /**
     * set brief
     *
     * @param brief brief to set
     */
    public void setBrief(String brief) {
        this.brief = brief;
    }

    /**
     * set cornerMark
     *
     * @param cornerMark cornerMark to set
     */
    public void setCornerMark(String cornerMark) {
        this.cornerMark = cornerMark;
    }

    /**
     * set iconId
     *
     * @param iconId iconId to set
     */
    public void setIconId(String iconId) {
        this.iconId = iconId;
    }

    /**
     * set iconUrl
     *
     * @param iconUrl iconUrl to set
     */
    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    /**
     * set installfree
     *
     * @param installfree installfree to set
     */
    public void setInstallfree(String installfree) {
        this.installfree = installfree;
    }

    /**
     * set isSysApp
     *
     * @param isSysApp isSysApp to set
     */
    public void setIsSysApp(String isSysApp) {
        this.isSysApp = isSysApp;
    }

    /**
     * set label
     *
     * @param label label to set
     */
    public void setLabel(String label) {
        this.label = label;
    }

    /**
     * set privacyFlag
     *
     * @param privacyFlag privacyFlag to set
     */
    public void setPrivacyFlag(String privacyFlag) {
        this.privacyFlag = privacyFlag;
    }

    /**
     * set supportDevices
     *
     * @param supportDevices supportDevices to set
     */
    public void setSupportDevices(List<String> supportDevices) {
        this.supportDevices = supportDevices;
    }

    /**
     * set supportedDeviceType
     *
     * @param supportedDeviceType supportedDeviceType to set
     */
    public void setSupportedDeviceType(String supportedDeviceType) {
        this.supportedDeviceType = supportedDeviceType;
    }

    /**
     * set versionCode
     *
     * @param versionCode versionCode to set
     */
    public void setVersionCode(String versionCode) {
        this.versionCode = versionCode;
    }

    /**
     * set versionName
     *
     * @param versionName versionName to set
     */
    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    /**
     * set visible
     *
     * @param visible visible to set
     */
    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("FaIntroduction{label='")
                .append(label)
                .append('\'')
                .append(", privacyFlag='")
                .append(privacyFlag)
                .append('\'')
                .append(", brief='")
                .append(brief)
                .append('\'')
                .append(", iconId='")
                .append(iconId)
                .append('\'')
                .append(", iconUrl='")
                .append(iconUrl)
                .append('\'')
                .append(", supportedDeviceType='")
                .append(supportedDeviceType)
                .append('\'')
                .append(", appName='")
                .append(appName)
                .append('\'')
                .append(", versionCode='")
                .append(versionCode)
                .append('\'')
                .append(", versionName='")
                .append(versionName)
                .append('\'')
                .append(", backgroundImages='")
                .append(backgroundImages)
                .append('\'')
                .append(", cornerMark='")
                .append(cornerMark)
                .append('\'')
                .append(", isSysApp='")
                .append(isSysApp)
                .append('\'')
                .append(", installfree='")
                .append(installfree)
                .append('\'')
                .append(", isVisible=")
                .append(visible)
                .append('\'')
                .append(", abilityForms='")
                .append(abilityForms)
                .append('\'')
                .append('}');
        return sb.toString();
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is the wire format and must match the Parcel constructor field for
        // field. Neither list is written, and OhosAbilityForm does not implement Parcelable. As a
        // result, abilityForms and supportDevices do not survive a trip through a Parcel.
        dest.writeString(this.label);
        dest.writeString(this.privacyFlag);
        dest.writeString(this.brief);
        dest.writeString(this.iconId);
        dest.writeString(this.iconUrl);
        dest.writeString(this.supportedDeviceType);
        dest.writeString(this.appName);
        dest.writeString(this.versionCode);
        dest.writeString(this.versionName);
        dest.writeString(this.backgroundImages);
        dest.writeString(this.cornerMark);
        dest.writeString(this.isSysApp);
        dest.writeString(this.installfree);
        // Written as 1 or 0 because the constructor reads it back with readByte.
        dest.writeByte(this.visible ? (byte) 1 : (byte) 0);
    }
}
