/*
 * Wraps image details in one nested Small object; getSmall returns null until setSmall is called,
 * so callers must check it before reading any field.
 */
package com.huawei.ohos.melnenix.search.kit.entity;

/**
 * 图像信息
 */
public class ImageInfo {
    private Small small;

    public Small getSmall() {
        return small;
    }

    public void setSmall(Small small) {
        this.small = small;
    }

    /**
     * Small keeps the URL, category, layout and type as strings and the pixel width and height as
     * ints.
     */
    public static class Small {
        private String category;

        /**
         * Pixel sizes default to 0 when unset, so 0 cannot be told apart from a missing size, and
         * nothing here rejects negative values.
         */
        private int heightPixels;

        private String imageLayout;

        private String type;

        private String url;

        private int widthPixels;

        public String getCategory() {
            return category;
        }

        public int getHeightPixels() {
            return heightPixels;
        }

        public String getImageLayout() {
            return imageLayout;
        }

        public String getType() {
            return type;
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

        public void setImageLayout(String imageLayout) {
            this.imageLayout = imageLayout;
        }

        public void setType(String type) {
            this.type = type;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setWidthPixels(int widthPixels) {
            this.widthPixels = widthPixels;
        }
    }
}
