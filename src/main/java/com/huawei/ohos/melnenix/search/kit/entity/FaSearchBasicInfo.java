/*
 * Carries one entry's basic fields: a list of OhosAbilityForm entries, ability id and name, app
 * name, brief text, a parameter string, logo URL, and module, package and service names. Each
 * field has a plain getter and setter with no defaults or checks, so any field never set reads as
 * null.
 */
package com.huawei.ohos.melnenix.search.kit.entity;

import java.util.List;

/**
 * 基本信息
 *
 */
public class FaSearchBasicInfo {
    /**
     * Kept as the caller's list, and the getter returns that same reference, so edits are shared
     * between holders.
     */
    private List<OhosAbilityForm> abilityForms;

    private String abilityId;

    private String abilityName;

    private String appName;

    private String brief;

    /**
     * A single string here, while FaDetails keeps faParams as a key-value map. Nothing in this
     * class converts between the two forms.
     */
    private String faParams;

    private String logoUrl;

    private String moduleName;

    private String packageName;

    private String serviceName;

    public List<OhosAbilityForm> getAbilityForms() {
        return abilityForms;
    }

    public String getAbilityId() {
        return abilityId;
    }

    public String getAbilityName() {
        return abilityName;
    }

    public String getAppName() {
        return appName;
    }

    public String getBrief() {
        return brief;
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

    public void setAbilityForms(List<OhosAbilityForm> abilityForms) {
        this.abilityForms = abilityForms;
    }

    public void setAbilityId(String abilityId) {
        this.abilityId = abilityId;
    }

    public void setAbilityName(String abilityName) {
        this.abilityName = abilityName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setBrief(String brief) {
        this.brief = brief;
    }

    /**
     * Stores the text exactly as given, without checking its format.
     */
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
