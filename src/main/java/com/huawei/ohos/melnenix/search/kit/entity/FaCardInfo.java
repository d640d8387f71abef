/*
 * Carries card data: a list of OhosAbilityForm entries, a class name, a ContentCardFormIntentInfo,
 * module, package and service names, a recommended form dimension and a style card id. Every
 * member is a plain field with a direct getter and setter. There are no defaults, checks or
 * copies, so any field never set reads as null.
 */
package com.huawei.ohos.melnenix.search.kit.entity;

import java.util.List;

/**
 * card信息
 *
 */
public class FaCardInfo {
    /**
     * Holds the caller's list itself, and getAbilityForms returns that same reference, so edits
     * made through either side are shared.
     */
    private List<OhosAbilityForm> abilityForms;

    private String clazz;

    /**
     * Null until setFormIntentInfo is called; the setter stores the reference exactly as given.
     */
    private ContentCardFormIntentInfo formIntentInfo;

    private String moduleName;

    private String packageName;

    /**
     * A free-form string. setRecommendFormDimension does not check it against the entries in
     * abilityForms.
     */
    private String recommendFormDimension;

    private String serviceName;

    private String styleCardId;

    public List<OhosAbilityForm> getAbilityForms() {
        return abilityForms;
    }

    public String getClazz() {
        return clazz;
    }

    public ContentCardFormIntentInfo getFormIntentInfo() {
        return formIntentInfo;
    }

    /**
     *  获取模块名
     */
    public String getModuleName() {
        return moduleName;
    }

    /**
     *  获取包名
     */
    public String getPackageName() {
        return packageName;
    }

    public String getRecommendFormDimension() {
        return recommendFormDimension;
    }

    /**
     *  获取服务名
     */
    public String getServiceName() {
        return serviceName;
    }

    /**
     *  获取样式id
     */
    public String getStyleCardId() {
        return styleCardId;
    }

    /**
     * 设置卡片列表
     */
    public void setAbilityForms(List<OhosAbilityForm> abilityForms) {
        this.abilityForms = abilityForms;
    }

    /**
     * 设置class
     */
    public void setClazz(String clazz) {
        this.clazz = clazz;
    }

    public void setFormIntentInfo(ContentCardFormIntentInfo formIntentInfo) {
        this.formIntentInfo = formIntentInfo;
    }

    /**
     * 设置模块名
     */
    public void setModuleName(String moduleName) {
        this.moduleName = moduleName;
    }

    /**
     * 设置包名
     */
    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    /**
     * 设置推荐卡片大小
     */
    public void setRecommendFormDimension(String recommendFormDimension) {
        this.recommendFormDimension = recommendFormDimension;
    }

    /**
     * 设置服务名
     */
    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    /**
     * 设置卡片样式
     */
    public void setStyleCardId(String styleCardId) {
        this.styleCardId = styleCardId;
    }
}
