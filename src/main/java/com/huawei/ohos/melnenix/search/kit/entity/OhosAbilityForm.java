/*
 * Describes one form by name, description, dimension text and snapshot URL, plus a flag for
 * whether it is the main form dimension; every value passes through the setters and getters
 * untouched.
 */
package com.huawei.ohos.melnenix.search.kit.entity;

public class OhosAbilityForm {
    private String description;
    private String dimension;
    /**
     * A boxed Boolean, so it has three states: true, false, and null when never set; unboxing a
     * null into a boolean throws NullPointerException.
     */
    private Boolean isMainFormDimension;
    private String name;
    private String snapshotUrl;

    public String getDescription() {
        return description;
    }

    public String getDimension() {
        return dimension;
    }

    public Boolean getIsMainFormDimension() {
        return isMainFormDimension;
    }

    public String getName() {
        return name;
    }

    public String getSnapshotUrl() {
        return snapshotUrl;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDimension(String dimension) {
        this.dimension = dimension;
    }

    public void setIsMainFormDimension(Boolean mainFormDimension) {
        isMainFormDimension = mainFormDimension;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSnapshotUrl(String snapshotUrl) {
        this.snapshotUrl = snapshotUrl;
    }
}
