/*
 * Describes the device sending a search request. Most fields are filled once, when the object is
 * built, from build constants, system properties and the PcModeUtil and PcModeState helpers, and
 * setters can overwrite any of them later. language and countryCode start as the fixed values
 * zh_CN and CN whatever the device locale, while deltaPlatformVer and grantMark stay null until
 * set. Each construction repeats the property lookups and creates a new ScreenSpecification.
 */
package com.huawei.ohos.melnenix.search.model.server;

import android.os.Build;
import android.text.TextUtils;

import ability.awareness.CommonUtil;
import app.melnenix.util.PcModeState;
import app.melnenix.util.PcModeUtil;
import app.log.SearchLog;
import app.version.AppVersion;

import java.util.Locale;

public class TeminalInfo {
    private Integer deltaPlatformVer;

    /**
     * Field initializers run before the constructor body, so prdVer and phoneType already hold the
     * app version name and device model when it starts.
     */
    private String prdVer = AppVersion.versionName;

    private String language = "zh_CN";

    private String grantMark;

    private String countryCode;

    private String phoneType = Build.MODEL;

    private String sysVer;

    private String brand;

    private ScreenSpecification screenSpecification;

    private String screenOrientation;

    private String ohosVersion;

    private String ohosApiVersion;

    private String deviceType;

    public TeminalInfo() {
        String brandName = PcModeUtil.getOsBrand();
        // Only an exact, case-sensitive "harmony" brand takes this branch. A platform version
        // value v gives "HarmonyOS_v", and a null value gives "HarmonyOS_null" through string
        // concatenation.
        if (!TextUtils.isEmpty(brandName) && "harmony".equals(brandName)) {
            String version = PcModeUtil.getSystemProperty("hw_sc.build.platform.version");
            SearchLog.info("Utilities", "version=" + version);
            sysVer = "HarmonyOS_" + version;
        } else {
            // For any other brand, sysVer holds the raw property value without a prefix.
            sysVer = PcModeUtil.getSystemProperty("ro.build.version.emui");
        }
        ohosVersion = PcModeUtil.getSystemVersionProperty("getVersion");
        ohosApiVersion = PcModeUtil.getSystemVersionProperty("getApiVersion");
        // Locale.ROOT keeps the upper-casing independent of the default locale, so letters such as
        // i do not turn into locale-specific forms.
        brand = Build.BRAND.toUpperCase(Locale.ROOT);
        deviceType = PcModeState.getDeviceType(CommonUtil.getProviderContext());
        // Set to "CN" whatever the device's region; only setCountryCode changes it.
        countryCode = "CN";
        screenOrientation = PcModeState.getOrientation();
        screenSpecification = new ScreenSpecification();
    }

    public String getBrand() {
        return brand;
    }

    public String getCountryCode() {
        return countryCode;
    }

    /**
     * The Integer type lets null stand for unset; nothing in this class assigns it except the
     * setter.
     */
    public Integer getDeltaPlatformVer() {
        return deltaPlatformVer;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public String getGrantMark() {
        return grantMark;
    }

    public String getLanguage() {
        return language;
    }

    public String getOhosApiVersion() {
        return ohosApiVersion;
    }

    public String getOhosVersion() {
        return ohosVersion;
    }

    public String getPhoneType() {
        return phoneType;
    }

    public String getPrdVer() {
        return prdVer;
    }

    public String getScreenOrientation() {
        return screenOrientation;
    }

    public ScreenSpecification getScreenSpecification() {
        return screenSpecification;
    }

    public String getSysVer() {
        return sysVer;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public void setDeltaPlatformVer(Integer deltaPlatformVer) {
        this.deltaPlatformVer = deltaPlatformVer;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public void setGrantMark(String grantMark) {
        this.grantMark = grantMark;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setOhosApiVersion(String ohosApiVersion) {
        this.ohosApiVersion = ohosApiVersion;
    }

    public void setOhosVersion(String ohosVersion) {
        this.ohosVersion = ohosVersion;
    }

    public void setPhoneType(String phoneType) {
        this.phoneType = phoneType;
    }

    public void setPrdVer(String prdVer) {
        this.prdVer = prdVer;
    }

    public void setScreenOrientation(String screenOrientation) {
        this.screenOrientation = screenOrientation;
    }

    public void setScreenSpecification(ScreenSpecification screenSpecification) {
        this.screenSpecification = screenSpecification;
    }

    public void setSysVer(String sysVer) {
        this.sysVer = sysVer;
    }
}
