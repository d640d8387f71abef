/*
 * Mutable state record for a form manager flow: names and paths as strings, the current FaDetails
 * and a list of FaDetails, several int type codes, an index, and boolean flags. Each field has a
 * plain getter and setter with no validation or derived values, so callers share and change one
 * instance directly.
 */
package com.huawei.abilitygallery.support.expose.entities;

import java.util.List;

public class FormManagerData {
    /**
     * Unlike FormManagerConfig, columnName here is a String.
     */
    private String columnName;
    private String source;
    private String uriPath;
    private String faBundle;
    private String faAbility;
    private String faModule;
    private String pageName;
    /**
     * Stored by reference; the getter returns the same FaDetails object the setter received.
     */
    private FaDetails currentFaDetails;
    /**
     * The list passed to setServiceFromAppFaList is kept as is, not copied, so later changes to it
     * by the caller show through getServiceFromAppFaList, and the reverse.
     */
    private List<FaDetails> serviceFromAppFaList;
    /**
     * Explicitly 0, the same value Java would give; enterBaliSourceType, enterCalendarType and
     * calendarFormType also start at 0, without an initialiser.
     */
    private int enterBaliType = 0;
    private int enterBaliSourceType;
    private int enterCalendarType;
    private int calendarFormType;
    /**
     * Zero until set; no range or unit is enforced here.
     */
    private int defaultCardSize;
    private boolean isEnterTorriFenType;
    /**
     * Not bounds-checked against any list; negative values are stored as given.
     */
    private int formIndex;
    /**
     * formType and formManagerType are free-form strings; nothing here limits their values.
     */
    private String formType;
    private String callingPackageName;
    private String formManagerType;
    /**
     * isOpenDeepLink and isEnterTorriFenType start false; their getters use the is prefix and
     * their setters drop it.
     */
    private boolean isOpenDeepLink;
    private String haSource;
    /**
     * Starts as an empty string, unlike the other strings, which start null.
     */
    private String favoritesFlag = "";

    public int getCalendarFormType() {
        return calendarFormType;
    }

    public String getCallingPackageName() {
        return callingPackageName;
    }

    public String getColumnName() {
        return columnName;
    }

    public FaDetails getCurrentFaDetails() {
        return currentFaDetails;
    }

    public int getDefaultCardSize() {
        return defaultCardSize;
    }

    public int getEnterBaliSourceType() {
        return enterBaliSourceType;
    }

    public int getEnterBaliType() {
        return enterBaliType;
    }

    public int getEnterCalendarType() {
        return enterCalendarType;
    }

    public String getFaAbility() {
        return faAbility;
    }

    public String getFaBundle() {
        return faBundle;
    }

    public String getFaModule() {
        return faModule;
    }

    public String getFavoritesFlag() {
        return favoritesFlag;
    }

    public int getFormIndex() {
        return formIndex;
    }

    public String getFormManagerType() {
        return formManagerType;
    }

    public String getFormType() {
        return formType;
    }

    public String getHaSource() {
        return haSource;
    }

    public String getPageName() {
        return pageName;
    }

    /**
     * Returns null until setServiceFromAppFaList is called.
     */
    public List<FaDetails> getServiceFromAppFaList() {
        return serviceFromAppFaList;
    }

    public String getSource() {
        return source;
    }

    public String getUriPath() {
        return uriPath;
    }

    public boolean isEnterTorriFenType() {
        return isEnterTorriFenType;
    }

    public boolean isOpenDeepLink() {
        return isOpenDeepLink;
    }

    public void setCalendarFormType(int calendarFormType) {
        this.calendarFormType = calendarFormType;
    }

    public void setCallingPackageName(String callingPackageName) {
        this.callingPackageName = callingPackageName;
    }

    public void setColumnName(String columnName) {
        this.columnName = columnName;
    }

    public void setCurrentFaDetails(FaDetails currentFaDetails) {
        this.currentFaDetails = currentFaDetails;
    }

    public void setDefaultCardSize(int defaultCardSize) {
        this.defaultCardSize = defaultCardSize;
    }

    public void setEnterBaliSourceType(int enterBaliSourceType) {
        this.enterBaliSourceType = enterBaliSourceType;
    }

    public void setEnterBaliType(int enterBaliType) {
        this.enterBaliType = enterBaliType;
    }

    public void setEnterCalendarType(int enterCalendarType) {
        this.enterCalendarType = enterCalendarType;
    }

    public void setEnterTorriFenType(boolean enterTorriFenType) {
        isEnterTorriFenType = enterTorriFenType;
    }

    public void setFaAbility(String faAbility) {
        this.faAbility = faAbility;
    }

    public void setFaBundle(String faBundle) {
        this.faBundle = faBundle;
    }

    public void setFaModule(String faModule) {
        this.faModule = faModule;
    }

    /**
     * Accepts null, which replaces the empty default.
     */
    public void setFavoritesFlag(String favoritesFlag) {
        this.favoritesFlag = favoritesFlag;
    }

    public void setFormIndex(int formIndex) {
        this.formIndex = formIndex;
    }

    public void setFormManagerType(String formManagerType) {
        this.formManagerType = formManagerType;
    }

    public void setFormType(String formType) {
        this.formType = formType;
    }

    public void setHaSource(String haSource) {
        this.haSource = haSource;
    }

    public void setOpenDeepLink(boolean openDeepLink) {
        isOpenDeepLink = openDeepLink;
    }

    public void setPageName(String pageName) {
        this.pageName = pageName;
    }

    public void setServiceFromAppFaList(List<FaDetails> serviceFromAppFaList) {
        this.serviceFromAppFaList = serviceFromAppFaList;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setUriPath(String uriPath) {
        this.uriPath = uriPath;
    }
}
