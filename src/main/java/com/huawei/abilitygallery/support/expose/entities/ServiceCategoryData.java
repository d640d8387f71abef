/*
 * A plain mutable holder for one recommendation service category or column. It holds category,
 * page and column identifiers, the 'next' and 'more page' fields, exposure and click monitor
 * links, lists of FaDetails and JsCardDetails, a data source, and view state such as a scroll
 * position and a content flag. It has no constructor of its own and is not parceled or serialized,
 * so every field is filled through the setters. Getters return the stored references as they are.
 */
package com.huawei.abilitygallery.support.expose.entities;

import java.util.ArrayList;

/**
 * Recommend column service category data class
 *
 */
public class ServiceCategoryData {
    /**
     * Every String field stays null until its setter is called. No setter validates or copies what
     * it is given.
     */
    private String categoryId;
    private String categoryName;
    private String pageId;
    private String columnId;
    private String next;
    private String morePageType;
    private String morePageId;
    private String moreType;
    private String columnLinkIndex;
    private String columnType;
    private String type;
    private String exposureMonitorLink;
    private String clickMonitorLink;
    /**
     * Null until set, and the getter returns this same list, so changes made by a caller show up
     * here.
     */
    private ArrayList<FaDetails> faDetailsArrayList;
    /**
     * Treated the same way as faDetailsArrayList: null until set, returned as the live reference.
     */
    private ArrayList<JsCardDetails> jsCardDetailsArrayList;
    /**
     * Reached through getDataSource and setDataSource, whose names drop the field's 'm' prefix.
     */
    private String mDataSource;
    /**
     * False until setHasColumnContent is called.
     */
    private boolean isHasColumnContent = false;
    /**
     * Zero until set; setScrollPosition accepts any int without a range check.
     */
    private int scrollPosition;

    /**
     * default value NA
     */
    private String mSourceDeepLink = "NA";

    /**
     * Returns whatever string was stored. The class never checks or builds the link.
     */
    public String getExposureMonitorLink() {
        return exposureMonitorLink;
    }

    public String getClickMonitorLink() {
        return clickMonitorLink;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public String getPageId() {
        return pageId;
    }

    public String getColumnId() {
        return columnId;
    }

    public String getNext() {
        return next;
    }

    public String getMorePageType() {
        return morePageType;
    }

    public String getMorePageId() {
        return morePageId;
    }

    public String getMoreType() {
        return moreType;
    }

    public String getColumnLinkIndex() {
        return columnLinkIndex;
    }

    public String getColumnType() {
        return columnType;
    }

    public String getType() {
        return type;
    }

    public ArrayList<FaDetails> getFaDetailsArrayList() {
        return faDetailsArrayList;
    }

    public ArrayList<JsCardDetails> getJsCardDetailsArrayList() {
        return jsCardDetailsArrayList;
    }

    public String getDataSource() {
        return mDataSource;
    }

    public boolean isHasColumnContent() {
        return isHasColumnContent;
    }

    public int getScrollPosition() {
        return scrollPosition;
    }

    /**
     * Returns "NA" unless setSourceDeepLink has replaced it, and a null passed to that setter is
     * returned as null.
     */
    public String getSourceDeepLink() {
        return mSourceDeepLink;
    }

    public void setExposureMonitorLink(String exposureMonitorLink) {
        this.exposureMonitorLink = exposureMonitorLink;
    }

    public void setClickMonitorLink(String clickMonitorLink) {
        this.clickMonitorLink = clickMonitorLink;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public void setPageId(String pageId) {
        this.pageId = pageId;
    }

    public void setColumnId(String columnId) {
        this.columnId = columnId;
    }

    public void setNext(String next) {
        this.next = next;
    }

    public void setMorePageType(String morePageType) {
        this.morePageType = morePageType;
    }

    public void setMorePageId(String morePageId) {
        this.morePageId = morePageId;
    }

    public void setMoreType(String moreType) {
        this.moreType = moreType;
    }

    public void setColumnLinkIndex(String columnLinkIndex) {
        this.columnLinkIndex = columnLinkIndex;
    }

    public void setColumnType(String columnType) {
        this.columnType = columnType;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setFaDetailsArrayList(ArrayList<FaDetails> faDetailsArrayList) {
        this.faDetailsArrayList = faDetailsArrayList;
    }

    public void setJsCardDetailsArrayList(ArrayList<JsCardDetails> jsCardDetailsArrayList) {
        this.jsCardDetailsArrayList = jsCardDetailsArrayList;
    }

    public void setDataSource(String source) {
        this.mDataSource = source;
    }

    public void setHasColumnContent(boolean hasColumnContent) {
        isHasColumnContent = hasColumnContent;
    }

    public void setScrollPosition(int scrollPosition) {
        this.scrollPosition = scrollPosition;
    }

    /**
     * Overwrites the "NA" default with no check, so null or an empty string is stored as given.
     */
    public void setSourceDeepLink(String sourceDeepLink) {
        this.mSourceDeepLink = sourceDeepLink;
    }
}
