/*
 * Holds one form's identity, its provider details and optional display content, and carries it
 * across processes as a Parcelable. writeToParcel and the Parcel constructor must stay in step.
 * The order is the fixed fields first, then a Bundle of keyed extras, then a content tag saying
 * whether RemoteViews, an InstantProvider or nothing follows. Identity is formId alone, so equals
 * and hashCode ignore every other field. view, shown and animation live only in memory and are
 * never parcelled. isValid checks the names and the id.
 */
package com.huawei.ohos.localability;

import android.os.Build;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;

import java.util.Objects;

/**
 * <b>Form</b> class holding a form and its provider's info
 */
public class Form implements Parcelable {
    /**
     * The form's id. equals and hashCode use only this value, and isValid requires it to be
     * greater than 0.
     */
    private long formId;

    private String bundleName;

    private String originalBundleName;

    private String abilityName;

    private String formName;

    /**
     * In-memory display state, not written to a Parcel.
     */
    private boolean shown = false;

    /**
     * In-memory only; not written to a Parcel.
     */
    private View view;

    private boolean tempForm;

    /**
     * the form's remote view
     */
    public RemoteViews remoteViews;

    private InstantProvider provider;

    /**
     * Defaults to -1. The Parcel constructor keeps that default when it reads -1.
     */
    public int previewId = -1;

    private String relatedBundleName;

    /**
     * Travels in the extra Bundle under FORM_INDEX and falls back to 0 when that key is missing.
     */
    private long formIndex = 0;

    /**
     * Stays 0 when the form is built from an id or from a Parcel without an extra Bundle. A Bundle
     * that lacks DIMENSION gives 1.
     */
    private int dimension;

    private String moduleName;

    private int errorCode;

    /**
     * Held only in memory; never parcelled.
     */
    private FormAnimation animation;

    /**
     * Travels in the extra Bundle under VERSION_UPGRADE and defaults to false when that key is
     * absent.
     */
    private boolean versionUpgrade;

    /**
     * Rebuilds forms through the Parcel constructor whenever a Parcel reads a Form.
     */
    public static final Creator<Form> CREATOR = new Creator<Form>() {
        @Override
        public Form createFromParcel(Parcel source) {
            return new Form(source);
        }

        @Override
        public Form[] newArray(int size) {
            int array_capacity = 0;
            // A non-negative size gets a fresh array of nulls. A negative size returns null
            // instead of throwing.
            if (size >= array_capacity) {
                return new Form[size];
            } else {
                return null;
            }
        }
    };

    /**
     * Reads the fields in exactly the order writeToParcel writes them. A null source leaves every
     * field at its default.
     */
    public Form(Parcel source) {
        // The content tag value meaning that an InstantProvider follows.
        final int flagProvider = 2;
        if (source == null) {
            return;
        }
        this.formId = source.readLong();
        this.bundleName = source.readString();
        this.originalBundleName = source.readString();
        this.abilityName = source.readString();
        this.formName = source.readString();
        int previewId = source.readInt();
        if (previewId != -1) {
            this.previewId = previewId;
        }

        // The flag must be read the way it was written: readBoolean on Q and above, otherwise an
        // int where non-zero means true.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            this.tempForm = source.readBoolean();
        } else {
            this.tempForm = source.readInt() != 0;
        }

        // Keyed extras. A missing key takes the default shown here, and errorCode becomes 0 when
        // callbackErrorCode is absent.
        Bundle extraInfo = source.readBundle(Form.class.getClassLoader());
        if (extraInfo != null) {
            this.relatedBundleName = extraInfo.getString("RELATED_BUNDLE_NAME");
            this.formIndex = extraInfo.getLong("FORM_INDEX", 0);
            this.dimension = extraInfo.getInt("DIMENSION", 1);
            this.moduleName = extraInfo.getString("MODULE_NAME");
            this.errorCode = extraInfo.getInt("callbackErrorCode");
            this.versionUpgrade = extraInfo.getBoolean("VERSION_UPGRADE", false);
        }
        // read optional packaged content.
        int formContentFlag = source.readInt();
        // Tag 1 means a Bundle holding RemoteViews under REMOTE_VIEW follows. A value of any other
        // type there is ignored and remoteViews stays null.
        if (formContentFlag == 1) {
            Bundle bundle = source.readBundle();
            if (bundle != null) {
                Object object = bundle.get("REMOTE_VIEW");
                if (object instanceof RemoteViews) {
                    remoteViews = (RemoteViews) object;
                }
            }
        } else if (formContentFlag == flagProvider) {
            // Tag 2 reads an InstantProvider. Tag 0, or any other value, reads nothing further.
            provider = source.readParcelable(Form.class.getClassLoader());
        }
    }

    /**
     * A shallow copy: remoteViews and provider end up as the same object references as in the
     * source. A null source leaves every field at its default.
     */
    public Form(Form form) {
        if (form == null) {
            return;
        }
        this.formId = form.formId;
        this.bundleName = form.bundleName;
        this.originalBundleName = form.originalBundleName;
        this.abilityName = form.abilityName;
        this.formName = form.formName;
        this.remoteViews = form.remoteViews;
        this.previewId = form.previewId;
        this.tempForm = form.tempForm;
        this.provider = form.provider;
        this.relatedBundleName = form.relatedBundleName;
        this.formIndex = form.formIndex;
        this.dimension = form.dimension;
        this.moduleName = form.moduleName;
        this.errorCode = form.errorCode;
    }

    /**
     * A form that carries only an id, which is enough for equals and hashCode.
     */
    public Form(long formId) {
        this.formId = formId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the fixed fields, then the extra Bundle, then one content tag and its payload. The
     * Parcel constructor reads the same sequence.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (dest == null) {
            return;
        }

        dest.writeLong(formId);
        dest.writeString(bundleName);
        dest.writeString(originalBundleName);
        dest.writeString(abilityName);
        dest.writeString(formName);
        dest.writeInt(previewId);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            dest.writeBoolean(this.tempForm);
        } else {
            dest.writeInt(this.tempForm ? 1 : 0);
        }
        Bundle extraInfo = new Bundle();
        extraInfo.putString("RELATED_BUNDLE_NAME", relatedBundleName);
        extraInfo.putLong("FORM_INDEX", formIndex);
        extraInfo.putInt("DIMENSION", dimension);
        extraInfo.putString("MODULE_NAME", moduleName);
        extraInfo.putInt("callbackErrorCode", errorCode);
        extraInfo.putBoolean("VERSION_UPGRADE", versionUpgrade);
        dest.writeBundle(extraInfo);

        // RemoteViews take priority. When both remoteViews and provider are set, only tag 1 and
        // the views are written, and the provider is not parcelled.
        if (remoteViews != null) {
            Bundle bundle = new Bundle();
            bundle.putParcelable("REMOTE_VIEW", remoteViews);
            dest.writeInt(1);
            dest.writeBundle(bundle);
        } else if (provider != null) {
            dest.writeInt(2);
            dest.writeParcelable(provider, flags);
        } else {
            dest.writeInt(0);
        }
    }

    /**
     * Two forms are equal when their formId values match, whatever else differs. For example, two
     * forms with id 7 and different bundleName values are equal.
     */
    @Override
    public boolean equals(Object object) {
        boolean retval = false;
        if (null == object) {
            return retval;
        } else if (!(object instanceof Form)) {
            return retval;
        } else if (this == object) {
            retval = true;
            return retval;
        }

        Form form = (Form) object;
        return formId == form.formId;
    }

    @Override
    public int hashCode() {
        // Hashes only formId, so it stays consistent with equals.
        return Objects.hash(formId);
    }

    @Override
    public String toString() {
        // Lists only the id, names, index and dimension. Content, previewId and errorCode are left
        // out.
        StringBuilder buf = new StringBuilder();
        buf.append("{");
        buf.append("formId:").append(formId).append(",");
        buf.append("bundleName:").append(bundleName).append(",");
        buf.append("moduleName:").append(moduleName).append(",");
        buf.append("abilityName:").append(abilityName).append(",");
        buf.append("formName:").append(formName).append(",");
        buf.append("formIndex:").append(formIndex).append(",");
        buf.append("dimension:").append(dimension);
        buf.append("}");
        return buf.toString();
    }

    /**
     * Returns true only for a non-null form with non-empty bundleName, abilityName, formName and
     * moduleName and a formId above 0. For example, a form built with Form(5) alone fails because
     * its names are empty.
     */
    public static boolean isValid(Form form) {
        if (form == null) {
            Log.e("Form", "form is null.");
            return false;
        }
        Log.i("Form", "form is" + form.toString());
        if (TextUtils.isEmpty(form.bundleName) || TextUtils.isEmpty(form.abilityName) ||
            TextUtils.isEmpty(form.formName) || TextUtils.isEmpty(form.moduleName) || form.formId <= 0) {
            Log.e("Form", "form param error, form is " + form.toString());
            return false;
        }
        return true;
    }

    /**
     * Gets form's unique id.
     *
     * @return Returns the form's unique id.
     */
    public long getId() {
        return formId;
    }

    @Deprecated
    public int getFormID() {
        return (int) formId;
    }

    public void setId(long formId) {
        this.formId = formId;
    }

    public String getBundleName() {
        return bundleName;
    }

    public void setBundleName(String bundleName) {
        this.bundleName = bundleName;
    }

    public String getOriginalBundleName() {
        return originalBundleName;
    }

    public void setOriginalBundleName(String originalBundleName) { this.originalBundleName = originalBundleName;}

    public String getAbilityName() {
        return abilityName;
    }

    public void setAbilityName(String abilityName) {
        this.abilityName = abilityName;
    }

    public String getFormName() {
        return formName;
    }

    /**
     * Return whether temporary form.
     *
     * @return temporary form returns true, else returns false.
     */
    public boolean isTempForm() {
        return tempForm;
    }

    /**
     * Gets form's index.
     *
     * @return Returns the form's index.
     */
    public long getFormIndex() {
        return formIndex;
    }

    /**
     * Sets the form's index
     *
     * @param formIndex form's index
     */
    public void setFormIndex(long formIndex) {
        this.formIndex = formIndex;
    }

    /**
     * Gets the form's size
     *
     * @return Returns the form's size
     */
    public int getDimension() {
        return dimension;
    }

    /**
     * Gets module name
     *
     * @return the form's module name
     */
    public String getModuleName() {
        return moduleName;
    }

    /**
     * Gets error code of add form
     *
     * @return Returns error code.
     */
    public int getErrorCode() {
        return errorCode;
    }

    /**
     * Gets form's versionUpgrade
     *
     * @return the boolean property of the form's versionUpgrade
     */
    public boolean getVersionUpgrade() {
        return versionUpgrade;
    }

    /**
     * Sets form's versionUpgrade
     *
     * @param versionUpgrade the versionUpgrade bool flag of form
     */
    public void setVersionUpgrade(boolean versionUpgrade) {
        this.versionUpgrade = versionUpgrade;
    }

    public View getView() {
        return view;
    }

    public void setView(View view) {
        this.view = view;
    }

    public boolean isShown() {
        return shown;
    }

    public void setShown(boolean shown) {
        this.shown = shown;
    }

    public RemoteViews getRemoteViews() {
        return remoteViews;
    }

    public InstantProvider getProvider() {
        return provider;
    }

    public void setProvider(InstantProvider provider) {
        this.provider = provider;
    }

    public FormAnimation getAnimation() {
        return this.animation;
    }

    public void setAnimation(FormAnimation animation) {
        this.animation = animation;
    }

    public String getRelatedBundleName() {
        return this.relatedBundleName;
    }

    public void setRelatedBundleName(String relatedBundleName) {
        this.relatedBundleName = relatedBundleName;
    }

    public int getPreviewId() {
        return previewId;
    }

    /**
     * This and getJsFormModuleName return an empty string rather than null when no provider is
     * attached.
     */
    public String getJsFormCodePath() {
        if (provider != null) {
            return provider.getJsFormCodePath();
        } else {
            return "";
        }
    }

    public String getJsFormModuleName() {
        if (provider != null) {
            return provider.getJsFormModuleName();
        } else {
            return "";
        }
    }
}
