/*
 * Carries six string fields naming an ability, its module, package and service, plus a logo URL
 * and a parameter string. Each has a plain getter and setter with no validation, so any field
 * never set reads null.
 */
package com.huawei.ohos.melnenix.search.kit.entity;

public class FormRelateFaInfo {
    private String abilityName;

    /**
     * faParams is one opaque String that nothing in this class parses, splits or checks, so its
     * format is fixed by whoever writes and reads it.
     */
    private String faParams;

    private String logoUrl;

    private String moduleName;

    private String packageName;

    private String serviceName;

    public String getAbilityName() {
        return abilityName;
    }

    public String getFaParams() {
        return faParams;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public String getModuleName() {
        return moduleName;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getServiceName() {
        return serviceName;
    }

    public void setAbilityName(String abilityName) {
        this.abilityName = abilityName;
    }

    public void setFaParams(String faParams) {
        this.faParams = faParams;
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }

    public void setModuleName(String moduleName) {
        this.moduleName = moduleName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }
}
