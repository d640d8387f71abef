/*
 * Describes an image through one nested small variant holding pixel height, pixel width, a URL and
 * a category string. Both classes implement Serializable with fixed serialVersionUID values, so
 * instances survive Java serialization and stay readable as long as those IDs are kept.
 */
package com.huawei.abilitygallery.support.strategy.cloud.bean;

import java.io.Serializable;

/**
 * ImageInfo
 */
public class ImageInfo implements Serializable {
    /**
     * Changing this value makes earlier serialized instances fail to deserialize with an
     * InvalidClassException.
     */
    private static final long serialVersionUID = -8202238306839053141L;

    private Small small;

    public Small getSmall() {
        return small;
    }

    public void setSmall(Small small) {
        this.small = small;
    }

    /**
     * Small
     */
    public static class Small implements Serializable {
        private static final long serialVersionUID = -4305923670823192162L;

        private int heightPixels;
        private int widthPixels;
        private String url;
        private String category;

        public String getCategory() {
            return category;
        }

        public int getHeightPixels() {
            return heightPixels;
        }

        public String getUrl() {
            return url;
        }

        public int getWidthPixels() {
            return widthPixels;
        }

        public void setCategory(String category) {
            this.category = category;
        }

        public void setHeightPixels(int heightPixels) {
            this.heightPixels = heightPixels;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setWidthPixels(int widthPixels) {
            this.widthPixels = widthPixels;
        }
    }
}
