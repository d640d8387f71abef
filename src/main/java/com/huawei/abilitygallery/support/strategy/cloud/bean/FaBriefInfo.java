/*
 * Holds the brief form of an ability's data: app type, brief text, package size, logo image,
 * module, package, service name and label, and version code, with getters returning each field and
 * setters replacing it unchecked.
 */
package com.huawei.abilitygallery.support.strategy.cloud.bean;

import java.io.Serializable;

public class FaBriefInfo implements Serializable {
    /**
     * Serialization version; it must stay fixed for previously written FaBriefInfo data to read
     * back.
     */
    private static final long serialVersionUID = -2794947810406201374L;

    private String appType;

    private String brief;

    /**
     * Size as an int, 0 when unset.
     */
    private int hapPkgSize;

    private ImageInfo logoUrl;

    private String moduleName;

    private String packageName;

    private String serviceLabel;

    private String serviceName;

    /**
     * A long here, unlike the String versionCode in AbilityBasicInfo.BasicInfo, so values moved
     * between them need conversion.
     */
    private long versionCode;

    public String getAppType() {
        return appType;
    }

    public String getBrief() {
        return brief;
    }

    public int getHapPkgSize() {
        return hapPkgSize;
    }

    /**
     * Returns an ImageInfo object, not a URL string, despite the name.
     */
    public ImageInfo getLogoUrl() {
        return logoUrl;
    }

    public String getModuleName() {
        return moduleName;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getServiceLabel() {
        return serviceLabel;
    }

    public String getServiceName() {
        return serviceName;
    }

    public long getVersionCode() {
        return versionCode;
    }

    public void setAppType(String appType) {
        this.appType = appType;
    }

    public void setBrief(String brief) {
        this.brief = brief;
    }

    public void setHapPkgSize(int hapPkgSize) {
        this.hapPkgSize = hapPkgSize;
    }

    public void setLogoUrl(ImageInfo logoUrl) {
        this.logoUrl = logoUrl;
    }

    public void setModuleName(String moduleName) {
        this.moduleName = moduleName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setServiceLabel(String serviceLabel) {
        this.serviceLabel = serviceLabel;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    public void setVersionCode(long versionCode) {
        this.versionCode = versionCode;
    }
}
