/*
 * Carries bundle, module and ability names plus a page type and renders them as text through
 * toString; pageType has a setter but no getter, so toString is its only reader within this class.
 */
package com.huawei.abilitygallery.support.strategy.cloud.bean;

import app.util.LogHelper;

/**
 * FaPreloadBean
 *
 */
public class FaPreloadBean {
    private String bundleName;

    private String moduleName;

    private String abilityName;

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
     * Builds the text with LogHelper: each appendField call gets a field value, a quote and the
     * label of the next field, and pageType, the last field, is appended directly with its quote
     * and closing brace, so a null pageType prints as null.
     */
    @Override
    public String toString() {
        StringBuilder sb = LogHelper.start("FaPreloadBean{bundleName='");
        LogHelper.appendField(sb, bundleName, '\'', ", moduleName='");
        LogHelper.appendField(sb, moduleName, '\'', ", abilityName='");
        LogHelper.appendField(sb, abilityName, '\'', ", pageType='");
        sb.append(pageType).append('\'').append('}');
        return sb.toString();
    }
}
