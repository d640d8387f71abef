package com.huawei.ohos.localability;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

/**
 * Declare the result of the disform onFormUsed
 */
@Keep
public class FormUsage implements Parcelable {
    /**
     * A null parcel yields a FormUsage with null names and zero id and dimension.
     */
    public static final Parcelable.Creator<FormUsage> CREATOR = new Parcelable.Creator<FormUsage>() {
        @Override
        public FormUsage createFromParcel(Parcel parcel) {
            return (parcel == null) ? new FormUsage() : new FormUsage(parcel);
        }

        @Override
        public FormUsage[] newArray(int size) {
            if (size < 0) {
                return null;
            }
            return new FormUsage[size];
        }
    };

    private String bundleName;

    private String moduleName;

    private String abilityName;

    private long formId;

    private String formName;

    private int dimension;

    public FormUsage() {
    }

    /**
     * Form usage
     *
     * @param source source
     */
    public FormUsage(Parcel source) {
        // The order is three strings, a long id, a string name and an int dimension. It must match
        // writeToParcel, because any reordering misaligns every later field.
        if (source == null) {
            return;
        }
        bundleName = source.readString();
        moduleName = source.readString();
        abilityName = source.readString();
        formId = source.readLong();
        formName = source.readString();
        dimension = source.readInt();
    }

    /**
     * FormUsage
     *
     * @param form form
     */
    public FormUsage(Form form) {
        // A null form leaves the names null and formId and dimension at 0.
        if (form == null) {
            return;
        }
        bundleName = form.getBundleName();
        moduleName = form.getModuleName();
        abilityName = form.getAbilityName();
        formId = form.getId();
        formName = form.getFormName();
        dimension = form.getDimension();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null destination writes nothing.
        if (dest == null) {
            return;
        }
        dest.writeString(bundleName);
        dest.writeString(moduleName);
        dest.writeString(abilityName);
        // formId is a long on both sides. Writing it as an int would shift formName and dimension.
        dest.writeLong(formId);
        dest.writeString(formName);
        dest.writeInt(dimension);
    }

    @Override
    public String toString() {
        return "FormUsage{" +
            "bundleName='" + bundleName + '\'' +
            ", moduleName='" + moduleName + '\'' +
            ", abilityName='" + abilityName + '\'' +
            ", formId=" + formId +
            ", formName='" + formName + '\'' +
            ", dimension=" + dimension +
            '}';
    }

    /**
     * Get the name of the app
     *
     * @return The name of Form BundlName
     */
    public String getBundleName() {
        return bundleName;
    }

    /**
     * Get the name of the module
     *
     * @return The name of Form ModuleName
     */
    public String getModuleName() {
        return moduleName;
    }

    /**
     * Get the name of the ability
     *
     * @return The name of Ability AbilityName
     */
    public String getAbilityName() {
        return abilityName;
    }

    /**
     * Get the formid of the form.
     *
     * @return formid
     */
    public long getFormId() {
        return formId;
    }

    /**
     * Get the name of the form
     *
     * @return The name of Form FormName
     */
    public String getFormName() {
        return formName;
    }

    /**
     * Get the dimension of the form.
     *
     * @return dimension
     */
    public int getDimension() {
        return dimension;
    }
}
