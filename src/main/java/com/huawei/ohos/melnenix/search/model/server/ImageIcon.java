/*
 * Describes one image variant by category, type, URL and pixel size. AbilityIconUrlDef holds three
 * of these, and it is Serializable for the same reason.
 */
package com.huawei.ohos.melnenix.search.model.server;

import java.io.Serializable;

public class ImageIcon implements Serializable {
    private String category;
    /**
     * The height and width are boxed Integers that may be null. Assigning either one straight to
     * an int unboxes it and throws NullPointerException when the server omitted it.
     */
    private Integer heightPixels;
    private String type;
    private String url;
    private Integer widthPixels;

    public String getCategory() {
        return category;
    }

    public Integer getHeightPixels() {
        return heightPixels;
    }

    public String getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public Integer getWidthPixels() {
        return widthPixels;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setHeightPixels(Integer heightPixels) {
        this.heightPixels = heightPixels;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setWidthPixels(Integer widthPixels) {
        this.widthPixels = widthPixels;
    }
}
