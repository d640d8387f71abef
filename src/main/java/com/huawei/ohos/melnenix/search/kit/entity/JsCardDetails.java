/*
 * Holds the details of one card as a mutable bean: a no-argument object whose twenty-four fields
 * are filled through setters and read back through getters, with no validation, conversion or
 * copying in between. Every field keeps its Java default until its setter runs: null for
 * references, 0 for isSubscribed and false for isNeedReceipt, so readers must handle nulls. The
 * only nested object is a ServiceLink and the only collection is a list of snapshot URLs, and both
 * are kept by reference.
 */
package com.huawei.ohos.melnenix.search.kit.entity;

import java.util.ArrayList;

public class JsCardDetails {

    private String abilityId;

    private String abilityName;

    private String abilityType;

    private String accountLinkMode;

    private String accountLinkStatus;

    private String activityId;

    private String appId;

    private String authorizeUrl;

    private String brief;

    private String category;

    private String cpName;

    private String desc;

    /**
     * A String rather than a boolean, stored and returned as given, so any text passes through
     * unchanged, including null.
     */
    private String isAuthorized;

    /**
     * Its accessors are isNeedReceipt() and setNeedReceipt(), so by JavaBeans naming the property
     * reads as needReceipt while the field itself is named isNeedReceipt.
     */
    private boolean isNeedReceipt;

    /**
     * An int rather than a boolean; it stays 0 when never set, and its setter accepts any int
     * without a range check.
     */
    private int isSubscribed;

    private String label;

    private String logoUrl;

    private String packageName;

    private String privacyUrl;

    private String promotionTraceId;

    /**
     * Declared as the concrete ArrayList; the setter stores the caller's list and the getter hands
     * back that same list, so changes made through either side are seen by this object.
     */
    private ArrayList<String> snapshotDetailsUrlList;

    private String supportAccountLink;

    private String version;

    private ServiceLink serviceLink;

    public String getAbilityId() {
        return abilityId;
    }

    public String getAbilityName() {
        return abilityName;
    }

    public String getAbilityType() {
        return abilityType;
    }

    public String getAccountLinkMode() {
        return accountLinkMode;
    }

    public String getAccountLinkStatus() {
        return accountLinkStatus;
    }

    public String getActivityId() {
        return activityId;
    }

    public String getAppId() {
        return appId;
    }

    public String getAuthorizeUrl() {
        return authorizeUrl;
    }

    public String getBrief() {
        return brief;
    }

    public String getCategory() {
        return category;
    }

    public String getCpName() {
        return cpName;
    }

    public String getDesc() {
        return desc;
    }

    public String getIsAuthorized() {
        return isAuthorized;
    }

    /**
     * Returns 0 if setIsSubscribed was never called, which cannot be told apart from an explicit
     * 0.
     */
    public int getIsSubscribed() {
        return isSubscribed;
    }

    public String getLabel() {
        return label;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getPrivacyUrl() {
        return privacyUrl;
    }

    public String getPromotionTraceId() {
        return promotionTraceId;
    }

    public ServiceLink getServiceLink() {
        return serviceLink;
    }

    /**
     * Returns null until the setter runs; the result is not a copy, so adding to it changes this
     * object's list.
     */
    public ArrayList<String> getSnapshotDetailsUrlList() {
        return snapshotDetailsUrlList;
    }

    public String getSupportAccountLink() {
        return supportAccountLink;
    }

    public String getVersion() {
        return version;
    }

    /**
     * Returns false when never set.
     */
    public boolean isNeedReceipt() {
        return isNeedReceipt;
    }

    public void setAbilityId(String abilityId) {
        this.abilityId = abilityId;
    }

    public void setAbilityName(String abilityName) {
        this.abilityName = abilityName;
    }

    public void setAbilityType(String abilityType) {
        this.abilityType = abilityType;
    }

    public void setAccountLinkMode(String accountLinkMode) {
        this.accountLinkMode = accountLinkMode;
    }

    public void setAccountLinkStatus(String accountLinkStatus) {
        this.accountLinkStatus = accountLinkStatus;
    }

    public void setActivityId(String activityId) {
        this.activityId = activityId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setAuthorizeUrl(String authorizeUrl) {
        this.authorizeUrl = authorizeUrl;
    }

    public void setBrief(String brief) {
        this.brief = brief;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setCpName(String cpName) {
        this.cpName = cpName;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setIsAuthorized(String isAuthorized) {
        this.isAuthorized = isAuthorized;
    }

    public void setIsSubscribed(int isSubscribed) {
        this.isSubscribed = isSubscribed;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }

    /**
     * Assigns without this. because the parameter name needReceipt differs from the field name
     * isNeedReceipt.
     */
    public void setNeedReceipt(boolean needReceipt) {
        isNeedReceipt = needReceipt;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setPrivacyUrl(String privacyUrl) {
        this.privacyUrl = privacyUrl;
    }

    public void setPromotionTraceId(String promotionTraceId) {
        this.promotionTraceId = promotionTraceId;
    }

    public void setServiceLink(ServiceLink serviceLink) {
        this.serviceLink = serviceLink;
    }

    /**
     * Keeps the reference passed in, so a later change to the caller's list shows up here; passing
     * null clears the list.
     */
    public void setSnapshotDetailsUrlList(ArrayList<String> snapshotDetailsUrlList) {
        this.snapshotDetailsUrlList = snapshotDetailsUrlList;
    }

    public void setSupportAccountLink(String supportAccountLink) {
        this.supportAccountLink = supportAccountLink;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
