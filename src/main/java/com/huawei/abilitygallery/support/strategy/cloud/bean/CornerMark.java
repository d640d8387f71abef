/*
 * Describes a corner mark through an id, a name and a light and a dark Image, and can be passed
 * both by Java serialization and as an Android Parcelable. The Parcel constructor reads id, name,
 * image and darkImage in the order writeToParcel writes them, and Image does the same for url,
 * width and height, so each reader and writer pair must change together or values land in the
 * wrong fields. getImage(Context) chooses which Image to show from Utils.isDarkMode.
 */
package com.huawei.abilitygallery.support.strategy.cloud.bean;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.huawei.abilitygallery.util.Utils;

import java.io.Serializable;

/**
 * All corner-label related information
 *
 */
public class CornerMark implements Serializable, Parcelable {
    private static final long serialVersionUID = 6044600935536308053L;

    private String cornerMarkId;

    private String name;

    private Image image;

    private Image darkImage;

    /**
     * Parcelable factory under the required name CREATOR; createFromParcel delegates to the Parcel
     * constructor and newArray returns an array of nulls of the requested size.
     */
    public static final Parcelable.Creator<CornerMark> CREATOR = new Creator() {
        @Override
        public CornerMark createFromParcel(Parcel parcel) {
            return new CornerMark(parcel);
        }

        @Override
        public CornerMark[] newArray(int size) {
            return new CornerMark[size];
        }
    };

    /**
     * The only constructor declared. It reads fields in the exact order writeToParcel writes them;
     * the Image class loader is passed so the nested Parcelable images can be rebuilt, and an
     * image written as null comes back as null.
     */
    public CornerMark(Parcel in) {
        cornerMarkId = in.readString();
        name = in.readString();
        image = in.readParcelable(Image.class.getClassLoader());
        darkImage = in.readParcelable(Image.class.getClassLoader());
    }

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

    @Override
    public int describeContents() {
        // Returns 0 because the fields written to the Parcel are strings and Images, none of which
        // puts a file descriptor into it.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(cornerMarkId);
        parcel.writeString(name);
        parcel.writeParcelable(image, flags);
        parcel.writeParcelable(darkImage, flags);
    }

    /**
     * Prefers darkImage only when Utils.isDarkMode(context) is true and darkImage is set; for
     * example, dark mode with no darkImage falls back to image, which may itself be null.
     */
    public Image getImage(Context context) {
        if (Utils.isDarkMode(context) && darkImage != null) {
            return darkImage;
        }
        return image;
    }

    /**
     * Image field
     *
     */
    public static class Image implements Serializable, Parcelable {
        private static final long serialVersionUID = 3691533943659237807L;

        private String url;

        /**
         * Width and height are kept as Strings, so callers must parse them before any size
         * arithmetic.
         */
        private String widthPixels;

        private String heightPixels;

        public static final Parcelable.Creator<Image> CREATOR = new Creator() {
            @Override
            public Image createFromParcel(Parcel parcel) {
                return new Image(parcel);
            }

            @Override
            public Image[] newArray(int size) {
                return new Image[size];
            }
        };

        /**
         * Reads url, width and height in the same order writeToParcel writes them.
         */
        public Image(Parcel in) {
            url = in.readString();
            widthPixels = in.readString();
            heightPixels = in.readString();
        }

        public String getHeightPixels() {
            return heightPixels;
        }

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

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel parcel, int flags) {
            parcel.writeString(url);
            parcel.writeString(widthPixels);
            parcel.writeString(heightPixels);
        }
    }
}
