/*
 * Holds a URL and two minimum-version numbers for a link, stored and returned unchanged.
 */
package com.huawei.ohos.melnenix.search.kit.entity;

public class QuickAppLinkInteraction {

    /**
     * An Integer, like minVersion, so null means never set rather than 0.
     */
    private Integer minPlatformVersion;
    private Integer minVersion;
    private String url;

    public Integer getMinPlatformVersion() {
        return minPlatformVersion;
    }

    public Integer getMinVersion() {
        return minVersion;
    }

    public String getUrl() {
        return url;
    }

    public void setMinPlatformVersion(Integer minPlatformVersion) {
        this.minPlatformVersion = minPlatformVersion;
    }

    public void setMinVersion(Integer minVersion) {
        this.minVersion = minVersion;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
