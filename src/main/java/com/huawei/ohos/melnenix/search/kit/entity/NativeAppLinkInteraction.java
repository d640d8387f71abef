/*
 * Holds how to open a native app: its name, package, a URL and two minimum-version numbers, all
 * set and read back unchanged through plain accessors.
 */
package com.huawei.ohos.melnenix.search.kit.entity;

public class NativeAppLinkInteraction {
    private String appName;
    private String appPackage;
    /**
     * A boxed Integer, like minVersion, so null marks a value that was never set; a caller that
     * unboxes a null into an int gets a NullPointerException.
     */
    private Integer minAndroidAPILevel;
    private Integer minVersion;
    private String url;

    public String getAppName() {
        return appName;
    }

    public String getAppPackage() {
        return appPackage;
    }

    public Integer getMinAndroidAPILevel() {
        return minAndroidAPILevel;
    }

    public Integer getMinVersion() {
        return minVersion;
    }

    public String getUrl() {
        return url;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setAppPackage(String appPackage) {
        this.appPackage = appPackage;
    }

    public void setMinAndroidAPILevel(Integer minAndroidAPILevel) {
        this.minAndroidAPILevel = minAndroidAPILevel;
    }

    public void setMinVersion(Integer minVersion) {
        this.minVersion = minVersion;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
