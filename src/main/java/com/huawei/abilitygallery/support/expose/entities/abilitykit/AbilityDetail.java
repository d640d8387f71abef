package com.huawei.abilitygallery.support.expose.entities.abilitykit;

/**
 * Fa card details.
 */
public class AbilityDetail {
    /**
     * Plain holder for one card. Every field is null, zero or false until set, except
     * cardScaleInManager. Nothing here checks or copies values.
     */
    private String appName;

    private String abilityId;

    private String abilityName;

    private String abilityLabel;

    private String abilityBrief;

    private String appType;

    private String bundleName;

    private String moduleName;

    private String logoUrl;

    private String serviceName;

    /**
     * Backs two accessor pairs: getDimension/setDimension and getFormDimension/setFormDimension.
     * Writing through either pair changes what both getters return.
     */
    private String dimension;

    /**
     * Defaults to 1.0f, meaning no scaling, so a card whose scale is never set is shown at its
     * unscaled size instead of scale 0.
     */
    private float cardScaleInManager = 1.0f;

    private boolean isNeedReceipt;

    private String receiptType;

    private String callerPkg;

    private String callerMuduleName;

    private String callerAppId;

    private String callerAbilityName;

    /**
     * Held by reference. Changes made later to the passed object are visible through this
     * instance.
     */
    private AddDesktopInfo addDesktopInfo;

    /**
     * Kept as an int, not a boolean, and defaults to 0 until setAddedToFavorite is called.
     */
    private int addedToFavorite;

    /**
     * Kept as an int, not a boolean, and defaults to 0 until setSupportAddDesktop is called.
     */
    private int supportAddDesktop;

    private String promotionTraceId;

    private String activityId;

    private String snapshotUrl;

    private String contentDisplayType;

    private String traceId;

    private String attributeId;

    private String operTpye;

    private String intentCategoryId;

    private String formIntentInfo;

    private String userAgent;

    /**
     * Defaults to 0 until setFormId is called, so 0 cannot be told apart from an unset id here.
     */
    private long formId;

    private int formType;

    private String formName;

    /**
     * The report beans keep this value as a String, so copying it there needs a conversion such as
     * String.valueOf.
     */
    private boolean isDefaultDisplayForm;

    private boolean isMainFormDimension;

    private String formDescription;

    private String exposureMonitorLink;

    private String clickMonitorLink;

    private String useMode;

    private String faParams;

    private String intentSn;

    private boolean isExposure;

    /**
     * Gets ability brief.
     *
     * @return the ability brief
     */
    public String getAbilityBrief() {
        return abilityBrief;
    }

    /**
     * Gets ability id.
     *
     * @return the ability id
     */
    public String getAbilityId() {
        return abilityId;
    }

    /**
     * Gets ability label.
     *
     * @return the ability label
     */
    public String getAbilityLabel() {
        return abilityLabel;
    }

    /**
     * Gets ability name.
     *
     * @return the ability name
     */
    public String getAbilityName() {
        return abilityName;
    }

    public String getActivityId() {
        return activityId;
    }

    public AddDesktopInfo getAddDesktopInfo() {
        return addDesktopInfo;
    }

    public int getAddedToFavorite() {
        return addedToFavorite;
    }

    /**
     * Gets app name.
     *
     * @return the app name
     */
    public String getAppName() {
        return appName;
    }

    public String getAppType() {
        return appType;
    }

    public String getAttributeId() {
        return attributeId;
    }

    /**
     * Gets bundle name.
     *
     * @return the bundle name
     */
    public String getBundleName() {
        return bundleName;
    }

    public String getCallerAbilityName() {
        return callerAbilityName;
    }

    public String getCallerAppId() {
        return callerAppId;
    }

    public String getCallerMuduleName() {
        return callerMuduleName;
    }

    public String getCallerPkg() {
        return callerPkg;
    }

    /**
     * Gets card scale in manager.
     *
     * @return the card scale in manager
     */
    public float getCardScaleInManager() {
        return cardScaleInManager;
    }

    /**
     * Gets click monitor link.
     *
     * @return the click monitor link
     */
    public String getClickMonitorLink() {
        return clickMonitorLink;
    }

    public String getContentDisplayType() {
        return contentDisplayType;
    }

    public String getDimension() {
        return dimension;
    }

    public String getExposureMonitorLink() {
        return exposureMonitorLink;
    }

    public String getFaParams() {
        return faParams;
    }

    public String getFormDescription() {
        return formDescription;
    }

    /**
     * Reads the same dimension field as getDimension. There is no separate form dimension.
     */
    public String getFormDimension() {
        return dimension;
    }

    public long getFormId() {
        return formId;
    }

    public String getFormIntentInfo() {
        return formIntentInfo;
    }

    public String getFormName() {
        return formName;
    }

    /**
     * Gets form type.
     *
     * @return the form type
     */
    public int getFormType() {
        return formType;
    }

    public String getIntentCategoryId() {
        return intentCategoryId;
    }

    public String getIntentSn() {
        return intentSn;
    }

    /**
     * Gets is default display form.
     *
     * @return the is default display form
     */
    public boolean getIsDefaultDisplayForm() {
        return isDefaultDisplayForm;
    }

    /**
     * Gets logo url.
     *
     * @return the logo url
     */
    public String getLogoUrl() {
        return logoUrl;
    }

    /**
     * Gets module name.
     *
     * @return the module name
     */
    public String getModuleName() {
        return moduleName;
    }

    public String getOperTpye() {
        return operTpye;
    }

    public String getPromotionTraceId() {
        return promotionTraceId;
    }

    /**
     * Gets receipt type.
     *
     * @return the receipt type
     */
    public String getReceiptType() {
        return receiptType;
    }

    /**
     * Gets service name.
     *
     * @return the service name
     */
    public String getServiceName() {
        return serviceName;
    }

    public String getSnapshotUrl() {
        return snapshotUrl;
    }

    public int getSupportAddDesktop() {
        return supportAddDesktop;
    }

    public String getTraceId() {
        return traceId;
    }

    public String getUseMode() {
        return useMode;
    }

    public String getUserAgent() {
        return userAgent;
    }

    public boolean isExposure() {
        return isExposure;
    }

    /**
     * Is main form dimension boolean.
     *
     * @return the boolean
     */
    public boolean isMainFormDimension() {
        return isMainFormDimension;
    }

    /**
     * Is need receipt boolean.
     *
     * @return the boolean
     */
    public boolean isNeedReceipt() {
        return isNeedReceipt;
    }

    /**
     * Print form details string.
     *
     * @return the string
     */
    public String printFormDetails() {
        // Prints only abilityName, moduleName, formId, formType and formName, with null strings
        // shown as "null". For abilityName "A", moduleName "m", formId 5, formType 1 and formName
        // "f", the result is FormDetails{abilityName='A', moduleName='m' formId= 5', formType=1,
        // formName=f}.
        StringBuilder builder = new StringBuilder("FormDetails{");
        builder.append("abilityName='");
        builder.append(abilityName).append('\'').append(", moduleName='");
        builder.append(moduleName).append('\'').append(" formId= ");
        return builder.append(formId).append('\'').append(", formType=").append(formType).append(", formName=")
                .append(formName).append('}').toString();
    }

    /**
     * Sets ability brief.
     *
     * @param abilityBrief the ability brief
     */
    public void setAbilityBrief(String abilityBrief) {
        this.abilityBrief = abilityBrief;
    }

    /**
     * Sets ability id.
     *
     * @param abilityId the ability id
     */
    public void setAbilityId(String abilityId) {
        this.abilityId = abilityId;
    }

    /**
     * Sets ability label.
     *
     * @param abilityLabel the ability label
     */
    public void setAbilityLabel(String abilityLabel) {
        this.abilityLabel = abilityLabel;
    }

    /**
     * Sets ability name.
     *
     * @param abilityName the ability name
     */
    public void setAbilityName(String abilityName) {
        this.abilityName = abilityName;
    }

    public void setActivityId(String activityId) {
        this.activityId = activityId;
    }

    public void setAddDesktopInfo(AddDesktopInfo addDesktopInfo) {
        this.addDesktopInfo = addDesktopInfo;
    }

    public void setAddedToFavorite(int addedToFavorite) {
        this.addedToFavorite = addedToFavorite;
    }

    /**
     * Sets app name.
     *
     * @param appName the app name
     */
    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setAppType(String appType) {
        this.appType = appType;
    }

    public void setAttributeId(String attributeId) {
        this.attributeId = attributeId;
    }

    /**
     * Sets bundle name.
     *
     * @param bundleName the bundle name
     */
    public void setBundleName(String bundleName) {
        this.bundleName = bundleName;
    }

    public void setCallerAbilityName(String callerAbilityName) {
        this.callerAbilityName = callerAbilityName;
    }

    public void setCallerAppId(String callerAppId) {
        this.callerAppId = callerAppId;
    }

    public void setCallerMuduleName(String callerMuduleName) {
        this.callerMuduleName = callerMuduleName;
    }

    public void setCallerPkg(String callerPkg) {
        this.callerPkg = callerPkg;
    }

    /**
     * Sets card scale in manager.
     *
     * @param cardScaleInManager the card scale in manager
     */
    public void setCardScaleInManager(float cardScaleInManager) {
        this.cardScaleInManager = cardScaleInManager;
    }

    /**
     * Sets click monitor link.
     *
     * @param clickMonitorLink the click monitor link
     */
    public void setClickMonitorLink(String clickMonitorLink) {
        this.clickMonitorLink = clickMonitorLink;
    }

    public void setContentDisplayType(String contentDisplayType) {
        this.contentDisplayType = contentDisplayType;
    }

    public void setDimension(String dimension) {
        this.dimension = dimension;
    }

    /**
     * Sets exposure.
     *
     * @param exposure the exposure
     */
    public void setExposure(boolean exposure) {
        // Sets isExposure, which is read back through isExposure() rather than a get-prefixed
        // getter.
        this.isExposure = exposure;
    }

    public void setExposureMonitorLink(String exposureMonitorLink) {
        this.exposureMonitorLink = exposureMonitorLink;
    }

    public void setFaParams(String faParams) {
        this.faParams = faParams;
    }

    public void setFormDescription(String formDescription) {
        this.formDescription = formDescription;
    }

    /**
     * Writes the same dimension field as setDimension, so the last call through either setter
     * wins.
     */
    public void setFormDimension(String formDimension) {
        this.dimension = formDimension;
    }

    public void setFormId(long formId) {
        this.formId = formId;
    }

    public void setFormIntentInfo(String formIntentInfo) {
        this.formIntentInfo = formIntentInfo;
    }

    public void setFormName(String formName) {
        this.formName = formName;
    }

    /**
     * Sets form type.
     *
     * @param formType the form type
     */
    public void setFormType(int formType) {
        this.formType = formType;
    }

    public void setIntentCategoryId(String intentCategoryId) {
        this.intentCategoryId = intentCategoryId;
    }

    public void setIntentSn(String intentSn) {
        this.intentSn = intentSn;
    }

    /**
     * Sets is default display form.
     *
     * @param isDefaultDisplayForm the is default display form
     */
    public void setIsDefaultDisplayForm(boolean isDefaultDisplayForm) {
        this.isDefaultDisplayForm = isDefaultDisplayForm;
    }

    /**
     * Sets is main form dimension.
     *
     * @param mainFormDimension the main form dimension
     */
    public void setIsMainFormDimension(boolean mainFormDimension) {
        isMainFormDimension = mainFormDimension;
    }

    /**
     * Sets is need receipt.
     *
     * @param needReceipt the need receipt
     */
    public void setIsNeedReceipt(boolean needReceipt) {
        this.isNeedReceipt = needReceipt;
    }

    /**
     * Sets logo url.
     *
     * @param logoUrl the logo url
     */
    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }

    /**
     * Sets module name.
     *
     * @param moduleName the module name
     */
    public void setModuleName(String moduleName) {
        this.moduleName = moduleName;
    }

    public void setOperTpye(String operTpye) {
        this.operTpye = operTpye;
    }

    public void setPromotionTraceId(String promotionTraceId) {
        this.promotionTraceId = promotionTraceId;
    }

    /**
     * Sets receipt type.
     *
     * @param receiptType the receipt type
     */
    public void setReceiptType(String receiptType) {
        this.receiptType = receiptType;
    }

    /**
     * Sets service name.
     *
     * @param serviceName the service name
     */
    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    public void setSnapshotUrl(String snapshotUrl) {
        this.snapshotUrl = snapshotUrl;
    }

    public void setSupportAddDesktop(int supportAddDesktop) {
        this.supportAddDesktop = supportAddDesktop;
    }

    public void setTraceId(String traceId) {
        this.traceId = traceId;
    }

    public void setUseMode(String useMode) {
        this.useMode = useMode;
    }

    public void setUserAgent(String userAgent) {
        this.userAgent = userAgent;
    }
}
