package com.huawei.abilitygallery.support.expose.entities.abilitykit;

/**
 * Setters store values without checks, and the int and boolean fields stay 0 and false until set.
 */
public class FavoriteFormInfo {

    /**
     * abilityName.
     */
    private String abilityName;

    /**
     * addedToFavorite.
     */
    private int addedToFavorite;

    /**
     * bundleName.
     */
    private String bundleName;

    /**
     * isExposure.
     */
    private boolean isExposure;

    /**
     * formDimension.
     */
    private String formDimension;

    /**
     * formName.
     */
    private String formName;

    /**
     * isDefaultDisplayForm.
     */
    private boolean isDefaultDisplayForm;

    /**
     * moduleName.
     */
    private String moduleName;

    /**
     * traceId.
     */
    private String traceId;

    /**
     * getAbilityName.
     *
     * @return String
     */
    public String getAbilityName() {
        return abilityName;
    }

    /**
     * getAddedToFavorite.
     *
     * @return int
     */
    public int getAddedToFavorite() {
        // addedToFavorite is an int, not a boolean, so values other than 0 and 1 can be stored.
        // Nothing here limits the range.
        return addedToFavorite;
    }

    /**
     * getBundleName.
     *
     * @return String
     */
    public String getBundleName() {
        return bundleName;
    }

    /**
     * getFormDimension.
     *
     * @return String
     */
    public String getFormDimension() {
        return formDimension;
    }

    /**
     * getFormName.
     *
     * @return String
     */
    public String getFormName() {
        return formName;
    }

    /**
     * getIsDefaultDisplayForm.
     *
     * @return boolean
     */
    public boolean getIsDefaultDisplayForm() {
        // By contrast, getIsDefaultDisplayForm() and setIsDefaultDisplayForm() form a property
        // named "isDefaultDisplayForm", so the two boolean fields follow different naming
        // patterns.
        return isDefaultDisplayForm;
    }

    /**
     * getModuleName.
     *
     * @return String
     */
    public String getModuleName() {
        return moduleName;
    }

    /**
     * getTraceId.
     *
     * @return String
     */
    public String getTraceId() {
        return traceId;
    }

    /**
     * isExposure.
     *
     * @return boolean
     */
    public boolean isExposure() {
        // Under JavaBeans naming, isExposure() and setExposure() form a property called
        // "exposure", not "isExposure". Renaming either method changes the name that bean-based
        // tools see.
        return isExposure;
    }

    /**
     * setAbilityName.
     *
     * @param abilityName abilityName.
     */
    public void setAbilityName(String abilityName) {
        this.abilityName = abilityName;
    }

    /**
     * setAddedToFavorite.
     *
     * @param addedToFavorite addedToFavorite.
     */
    public void setAddedToFavorite(int addedToFavorite) {
        this.addedToFavorite = addedToFavorite;
    }

    /**
     * setBundleName.
     *
     * @param bundleName bundleName.
     */
    public void setBundleName(String bundleName) {
        this.bundleName = bundleName;
    }

    /**
     * setExposure.
     *
     * @param exposure exposure.
     */
    public void setExposure(boolean exposure) {
        // The parameter name differs from the field, so no this qualifier is needed. Keep the
        // names different, or add this, if either is renamed.
        isExposure = exposure;
    }

    /**
     * setFormDimension.
     *
     * @param formDimension formDimension.
     */
    public void setFormDimension(String formDimension) {
        this.formDimension = formDimension;
    }

    /**
     * setFormName.
     *
     * @param formName formName.
     */
    public void setFormName(String formName) {
        this.formName = formName;
    }

    /**
     * setIsDefaultDisplayForm.
     *
     * @param defaultDisplayForm defaultDisplayForm.
     */
    public void setIsDefaultDisplayForm(boolean defaultDisplayForm) {
        isDefaultDisplayForm = defaultDisplayForm;
    }

    /**
     * setModuleName.
     *
     * @param moduleName moduleName.
     */
    public void setModuleName(String moduleName) {
        this.moduleName = moduleName;
    }

    /**
     * setTraceId.
     *
     * @param traceId traceId.
     */
    public void setTraceId(String traceId) {
        this.traceId = traceId;
    }
}
