/*
 * Mutable argument holder for a form request: a tag, a page name, and three boolean flags that
 * start false and are switched through setters.
 */
package com.huawei.abilitygallery.support.expose.entities;

public class FormAcquireArguments {
    /**
     * Page names offered as constants; the constructors do not check that page is one of them.
     */
    public static final String PAGE_FORM_MANAGER = "FORMMANAGER";
    public static final String PAGE_LOCK = "LOCK";
    public static final String PAGE_MY = "MY";
    public static final String PAGE_LOCK_EDIT = "LOCK_EDIT";

    private String page;
    private String tag;
    private boolean isTemporaryForm = false;
    private boolean isFromBali = false;
    private boolean isFromTorriFen = false;

    /**
     * Constructor
     *
     * @param tag tag
     */
    public FormAcquireArguments(String tag) {
        // Delegates with page "NA", a value outside the PAGE_ constants, so a caller that needs a
        // page must use the two-argument constructor or setPage.
        this(tag, "NA");
    }

    /**
     * Constructor
     *
     * @param tag tag
     * @param page page
     */
    public FormAcquireArguments(String tag, String page) {
        // Stores both values as given; null is accepted for either.
        this.tag = tag;
        this.page = page;
    }

    public String getPage() {
        return page;
    }

    public String getTag() {
        return tag;
    }

    public boolean isFromBali() {
        return isFromBali;
    }

    public boolean isFromTorriFen() {
        return isFromTorriFen;
    }

    public boolean isTemporaryForm() {
        return isTemporaryForm;
    }

    public void setFromBali(boolean fromBali) {
        isFromBali = fromBali;
    }

    public void setFromTorriFen(boolean fromTorriFen) {
        isFromTorriFen = fromTorriFen;
    }

    public void setPage(String page) {
        this.page = page;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setTemporaryForm(boolean temporaryForm) {
        isTemporaryForm = temporaryForm;
    }
}
