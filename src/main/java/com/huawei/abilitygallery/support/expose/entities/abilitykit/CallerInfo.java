/*
 * Describes a caller by its package, module, ability and business package names, plus an app type.
 * All are plain strings held without validation.
 */
package com.huawei.abilitygallery.support.expose.entities.abilitykit;

/**
 * Caller info.
 */
public class CallerInfo {
    /**
     * appType is the only field that starts non-null, as the string "0". getAppType returns that
     * value until setAppType replaces it, while the other fields stay null until set.
     */
    private String appType = "0";

    private String abilityName;

    private String packageName;

    private String moduleName;

    private String businessPkgName;

    public String getAbilityName() {
        return abilityName;
    }

    public String getAppType() {
        return appType;
    }

    public String getBusinessPkgName() {
        return businessPkgName;
    }

    public String getModuleName() {
        return moduleName;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setAbilityName(String abilityName) {
        this.abilityName = abilityName;
    }

    public void setAppType(String appType) {
        this.appType = appType;
    }

    public void setBusinessPkgName(String businessPkgName) {
        this.businessPkgName = businessPkgName;
    }

    public void setModuleName(String moduleName) {
        this.moduleName = moduleName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }
}
