/*
 * Mutable holder for a calendar form's ability, bundle, module and form names plus an int
 * dimension, filled through setters and read through getters.
 */
package com.huawei.abilitygallery.support.expose.entities;

public class FormCalendar {
    /**
     * The name fields start null, and the setters store whatever they are given, null included.
     */
    private String abilityName;
    private String bundleName;
    private String formId;
    private String formName;
    private String moduleName;
    /**
     * An int here, zero until setDimension is called; no range is checked.
     */
    private int dimension;

    public String getAbilityName() {
        return abilityName;
    }

    public String getBundleName() {
        return bundleName;
    }

    public int getDimension() {
        return dimension;
    }

    public String getFormName() {
        return formName;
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

    public void setDimension(int dimension) {
        this.dimension = dimension;
    }

    public void setFormName(String formName) {
        this.formName = formName;
    }

    public void setModuleName(String moduleName) {
        this.moduleName = moduleName;
    }
}
