/*
 * A corner mark holds an id, a name and two Image objects, one in image and one in darkImage.
 * Image stores a URL and width and height values as strings.
 */
package com.huawei.ohos.melnenix.search.kit.entity;

/**
 * corner mark
 *
 */
public class CornerMark {
    private String cornerMarkId;
    /**
     * Separate from image; either may be null and neither falls back to the other here.
     */
    private Image darkImage;
    private Image image;
    private String name;

    public String getCornerMarkId() {
        return cornerMarkId;
    }

    public Image getDarkImage() {
        return darkImage;
    }

    public Image getImage() {
        return image;
    }

    public String getName() {
        return name;
    }

    public void setCornerMarkId(String cornerMarkId) {
        this.cornerMarkId = cornerMarkId;
    }

    public void setDarkImage(Image darkImage) {
        this.darkImage = darkImage;
    }

    public void setImage(Image image) {
        this.image = image;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * CornerMark Image
     *
     */
    public static class Image {
        /**
         * Width and height are strings, so numeric use needs parsing, e.g. Integer.parseInt("48")
         * gives 48, while a non-numeric value throws NumberFormatException.
         */
        private String heightPixels;
        private String url;
        private String widthPixels;

        public String getHeightPixels() {
            return heightPixels;
        }

        /**
         * The URL string is returned as stored, with no check on its format.
         */
        public String getUrl() {
            return url;
        }

        public String getWidthPixels() {
            return widthPixels;
        }

        public void setHeightPixels(String heightPixels) {
            this.heightPixels = heightPixels;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setWidthPixels(String widthPixels) {
            this.widthPixels = widthPixels;
        }
    }
}
