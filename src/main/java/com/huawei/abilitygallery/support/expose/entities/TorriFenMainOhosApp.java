/*
 * Carries one main-page component's placement (app type, package, service, module, form name,
 * dimension and index) as an Android Parcelable. writeToParcel writes the seven fields in a fixed
 * order, and CREATOR rebuilds an instance through the Parcel constructor, which reads them back in
 * that same order. The only constructor takes a Parcel, so every instance is built from a Parcel
 * and then adjusted with setters.
 */
package com.huawei.abilitygallery.support.expose.entities;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Main page FA component information
 *
 */
public class TorriFenMainOhosApp implements Parcelable {
    private String appType;
    private String packageName;
    private String serviceName;
    private String moduleName;
    private String formName;
    private String dimension;
    private int index;

    /**
     * Reads must match writeToParcel exactly: six strings in the order appType, packageName,
     * serviceName, moduleName, formName, dimension, then index as an int; swapping two lines in
     * only one of the two methods shifts every later value into the wrong field.
     */
    public TorriFenMainOhosApp(Parcel in) {
        this.appType = in.readString();
        this.packageName = in.readString();
        this.serviceName = in.readString();
        this.moduleName = in.readString();
        this.formName = in.readString();
        this.dimension = in.readString();
        this.index = in.readInt();
    }

    public String getAppType() {
        return appType;
    }

    public String getDimension() {
        return dimension;
    }

    public String getFormName() {
        return formName;
    }

    public int getIndex() {
        return index;
    }

    public String getModuleName() {
        return moduleName;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getServiceName() {
        return serviceName;
    }

    public void setAppType(String appType) {
        this.appType = appType;
    }

    public void setDimension(String dimension) {
        this.dimension = dimension;
    }

    public void setFormName(String formName) {
        this.formName = formName;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setModuleName(String moduleName) {
        this.moduleName = moduleName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(appType);
        dest.writeString(packageName);
        dest.writeString(serviceName);
        dest.writeString(moduleName);
        dest.writeString(formName);
        dest.writeString(dimension);
        dest.writeInt(index);
    }

    /**
     * Returns 0 because the object holds no file descriptors, the only content flag Parcelable
     * defines.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android looks up this public static field named CREATOR to unparcel the class; newArray
     * returns an array of the requested size filled with nulls.
     */
    public static final Parcelable.Creator<TorriFenMainOhosApp> CREATOR =
        new Parcelable.Creator<TorriFenMainOhosApp>() {
        @Override
        public TorriFenMainOhosApp createFromParcel(Parcel in) {
            return new TorriFenMainOhosApp(in);
        }

        @Override
        public TorriFenMainOhosApp[] newArray(int size) {
            return new TorriFenMainOhosApp[size];
        }
    };
}
