/*
 * Pairs a category-level string with a selection flag, both read and written through plain
 * accessors without checks.
 */
package com.huawei.abilitygallery.support.strategy.cloud.bean;

public class ProblemTypeDialogBean {
    private String categoryLevel;
    /**
     * Defaults to false, so a new instance starts unselected until setSelected(true) is called.
     */
    private boolean isSelected;

    public String getCategoryLevel() {
        return categoryLevel;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setCategoryLevel(String categoryLevel) {
        this.categoryLevel = categoryLevel;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }
}
