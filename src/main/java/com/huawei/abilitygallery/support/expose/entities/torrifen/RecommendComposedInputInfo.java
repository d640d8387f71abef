/*
 * Groups one recommendation record: a grid size in rows and columns, a recommendation id and a sub
 * id, a parent form id, a layout id and a type, plus lists of child ability entries and app
 * entries. Callers build it through setters. The setters store the list references they receive
 * and the getters return those same references, so changes made to a returned list show up in this
 * object.
 */
package com.huawei.abilitygallery.support.expose.entities.torrifen;

import java.util.List;

/**
 * One record of composed input info
 */
public class RecommendComposedInputInfo {
    /**
     * The numeric fields start at -1, the parent form id as a long -1, so an unset count or id
     * reads back as -1.
     */
    private int rowCount = -1;

    private int columnCount = -1;

    private String recId;

    private int subRecId = -1;

    private long parentAbilityFormId = -1;

    /**
     * Null until setChildAbilityInputInfoList is called. No empty list is created by default, so
     * readers must handle null.
     */
    private List<RecommendChildAbilityInputInfo> childAbilityInputInfoList;

    /**
     * Like the child list, this stays null until its setter runs.
     */
    private List<RecommendAppInputInfo> appInputInfoList;

    private String layoutId;

    private String type;

    public List<RecommendAppInputInfo> getAppInputInfoList() {
        return appInputInfoList;
    }

    public List<RecommendChildAbilityInputInfo> getChildAbilityInputInfoList() {
        return childAbilityInputInfoList;
    }

    public int getColumnCount() {
        return columnCount;
    }

    public String getLayoutId() {
        return layoutId;
    }

    public long getParentAbilityFormId() {
        return parentAbilityFormId;
    }

    public String getRecId() {
        return recId;
    }

    public int getRowCount() {
        return rowCount;
    }

    public int getSubRecId() {
        return subRecId;
    }

    public String getType() {
        return type;
    }

    public void setAppInputInfoList(List<RecommendAppInputInfo> appInputInfoList) {
        this.appInputInfoList = appInputInfoList;
    }

    public void setChildAbilityInputInfoList(List<RecommendChildAbilityInputInfo> childAbilityInputInfoList) {
        this.childAbilityInputInfoList = childAbilityInputInfoList;
    }

    public void setColumnCount(int columnCount) {
        this.columnCount = columnCount;
    }

    public void setLayoutId(String layoutId) {
        this.layoutId = layoutId;
    }

    public void setParentAbilityFormId(long parentAbilityFormId) {
        this.parentAbilityFormId = parentAbilityFormId;
    }

    public void setRecId(String recId) {
        this.recId = recId;
    }

    public void setRowCount(int rowCount) {
        this.rowCount = rowCount;
    }

    public void setSubRecId(int subRecId) {
        this.subRecId = subRecId;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * String concatenation calls each list's own toString, which for standard lists prints every
     * entry through that entry's toString. A null list prints as null.
     */
    @Override
    public String toString() {
        return "RecommendComposedInputInfo{" + "rowCount=" + rowCount + ", columnCount=" + columnCount + ", recId='"
                + recId + '\'' + ", subRecId=" + subRecId + ", parentAbilityFormId=" + parentAbilityFormId
                + ", childAbilityInputInfoList=" + childAbilityInputInfoList + ", appInputInfoList=" + appInputInfoList
                + ", layoutId='" + layoutId + '\'' + ", type='" + type + '\'' + '}';
    }
}
