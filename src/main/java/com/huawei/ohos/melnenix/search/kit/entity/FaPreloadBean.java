/*
 * Holds four plain strings, bundleName, moduleName, abilityName and pageType. They are set and
 * read through direct accessors with no defaults or checks, and toString summarises them.
 */
package com.huawei.ohos.melnenix.search.kit.entity;

/**
 * Fa预加载
 *
 */
public class FaPreloadBean {
    private String abilityName;

    private String bundleName;

    private String moduleName;

    private String pageType;

    public String getAbilityName() {
        return abilityName;
    }

    public String getBundleName() {
        return bundleName;
    }

    public String getModuleName() {
        return moduleName;
    }

    public String getPageType() {
        return pageType;
    }

    public void setAbilityName(String abilityName) {
        this.abilityName = abilityName;
    }

    public void setBundleName(String bundleName) {
        this.bundleName = bundleName;
    }

    public void setModuleName(String moduleName) {
        this.moduleName = moduleName;
    }

    public void setPageType(String pageType) {
        this.pageType = pageType;
    }

    /**
     * Lists the fields in bundle, module, ability, page type order rather than declaration order.
     * Because a null field prints as null inside the quotes, an unset pageType gives
     * FaPreloadBean{bundleName='b', moduleName='m', abilityName='a', pageType='null'}.
     */
    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("FaPreloadBean{");
        sb.append("bundleName='").append(bundleName).append('\'');
        sb.append(", moduleName='").append(moduleName).append('\'');
        sb.append(", abilityName='").append(abilityName).append('\'');
        sb.append(", pageType='").append(pageType).append('\'');
        sb.append('}');
        return sb.toString();
    }
}
