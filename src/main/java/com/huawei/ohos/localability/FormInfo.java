package com.huawei.ohos.localability;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Provide basic form information, include BundleName, ModuleName, AbilityName, FormName
 */
public class FormInfo implements Parcelable {
    /**
     * Both constructors go through the Parcel constructor. A negative array size yields null
     * instead of throwing.
     */
    public static final Parcelable.Creator<FormInfo> CREATOR = new Parcelable.Creator<FormInfo>() {
        @Override
        public FormInfo createFromParcel(Parcel source) {
            return new FormInfo(source);
        }

        public FormInfo[] newArray(int size) {
            if (size < 0) {
                return null;
            }
            return new FormInfo[size];
        }
    };

    private static final String TAG = "Form-AAR-FormInfo";

    private static final String FORM_CONFIG_ABILITY = "formConfigAbility";

    private static final String FORM_VISIBLE_NOTIFY = "formVisibleNotify";

    private static final String RELATED_BUNDLE_NAME = "relatedBundleName";

    public enum FormType {
        JAVA,
        JS,
    }

    private String jsComponentName;

    private String colorMode = "auto";

    private int descriptionId = 0;

    /**
     * The status of FormType
     */
    private FormType type = FormType.JAVA;

    /**
     * The name of FormInfo BundleName
     */
    private String bundleName;

    /**
     * The original name of FormInfo BundleName.
     */
    private String originalBundleName;

    /**
     * The name of FormInfo MoudleName
     */
    private String moduleName;

    /**
     * The name of FormInfo AbilityName
     */
    private String abilityName;

    /**
     * The name of FormInfo FormName
     */
    private String formName;

    /**
     * The name of FormInfo Description
     */
    private String description;

    /**
     * The status of FormInfo default
     */
    private boolean defaultForm;

    /**
     * The status of FormInfo enabled
     */
    private boolean enabled;

    /**
     * The period of FormInfo update
     */
    private int updateDuration;

    /**
     * The time of FormInfo update
     */
    private String updateTime = "00:00";

    /**
     * The default download address of FormInfo whose type is url
     */
    private String deepLink = "";

    /**
     * The default size of FormInfo
     */
    private int defaultDimension;

    /**
     * The supported dimensions of the FormInfo
     */
    private List<Integer> supportDimensions = new ArrayList<Integer>();

    /**
     * The java full name of the list.
     */
    private List<String> javaNames = new ArrayList<String>();

    /**
     * The java full extra name of the list.
     */
    private List<String> javaExtraNames = new ArrayList<String>();

    /**
     * Data configured in packageInfo
     */
    private Map<String, String> customizeDatas = new HashMap<String, String>();

    /* key for aar used */
    private String formConfigAbility = "";

    private boolean formVisibleNotify;

    private String relatedBundleName;

    private JSONObject jsonConfig;

    /**
     * Provide basic information classes for forms
     *
     * @param source source
     */
    public FormInfo(Parcel source) {
        // A null parcel leaves every field at its declared default: type JAVA, colorMode "auto",
        // updateTime "00:00", deepLink "", formConfigAbility "" and empty lists and map.
        if (source == null) {
            return;
        }

        // Parcel fields carry no names, so this read order must match writeToParcel exactly.
        // Moving or dropping one read shifts every read after it.
        bundleName = source.readString();
        originalBundleName = source.readString();
        moduleName = source.readString();
        abilityName = source.readString();
        formName = source.readString();
        description = source.readString();
        // The writer stores the enum constant name. Any value other than "JS" (in any case),
        // including null, keeps JAVA.
        String readType = source.readString();
        if ("JS".equalsIgnoreCase(readType)) {
            type = FormType.JS;
        }
        colorMode = source.readString();
        defaultForm = source.readInt() != 0;
        enabled = source.readInt() != 0;
        updateDuration = source.readInt();
        updateTime = source.readString();
        deepLink = source.readString();
        defaultDimension = source.readInt();
        // This is a count followed by that many ints. A count of 0 or less reads nothing.
        int listLength = source.readInt();
        for (int i = 0; i < listLength; i++) {
            supportDimensions.add(source.readInt());
        }

        // Each entry is a key string followed by a value string. A repeated key keeps the last
        // value read.
        int mapLength = source.readInt();
        for (int i = 0; i < mapLength; i++) {
            customizeDatas.put(source.readString(), source.readString());
        }

        // This depends on the type read above, and writeToParcel uses the same test. JAVA carries
        // two counted string lists, and JS carries a single component name.
        if (type == FormType.JAVA) {
            int javaListLength = source.readInt();
            for (int i = 0; i < javaListLength; i++) {
                javaNames.add(source.readString());
            }
            int javaExtraListLength = source.readInt();
            for (int i = 0; i < javaExtraListLength; i++) {
                javaExtraNames.add(source.readString());
            }
        } else {
            jsComponentName = source.readString();
        }

        // This status slot is always written as 0 and is not stored. It must still be consumed so
        // that descriptionId is read from the right position.
        source.readInt();
        descriptionId = source.readInt();

        // The JSON string is optional; null or empty leaves the three fields at their defaults.
        // getString and getBoolean throw when a key is absent, so the first missing key skips the
        // keys after it, while jsonConfig keeps the parsed object.
        final String jsonStr = source.readString();
        if (jsonStr != null && !jsonStr.isEmpty()) {
            try {
                jsonConfig = new JSONObject(jsonStr);
                formConfigAbility = jsonConfig.getString(FORM_CONFIG_ABILITY);
                formVisibleNotify = jsonConfig.getBoolean(FORM_VISIBLE_NOTIFY);
                relatedBundleName = jsonConfig.getString(RELATED_BUNDLE_NAME);
            } catch (JSONException e) {
                Log.w(TAG, "get json object failed: " + e);
            }
        }
    }

    @Override
    public int describeContents() {
        // The parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null destination writes nothing.
        if (dest == null) {
            return;
        }
        dest.writeString(bundleName);
        dest.writeString(originalBundleName);
        dest.writeString(moduleName);
        dest.writeString(abilityName);
        dest.writeString(formName);
        dest.writeString(description);
        // This writes "JAVA" or "JS", which the parcel constructor compares without regard to
        // case.
        dest.writeString(type.toString());
        dest.writeString(colorMode);
        dest.writeInt(defaultForm ? 1 : 0);
        dest.writeInt(enabled ? 1 : 0);
        dest.writeInt(updateDuration);
        dest.writeString(updateTime);
        dest.writeString(deepLink);
        dest.writeInt(defaultDimension);
        dest.writeInt(supportDimensions.size());
        for (Integer dim : supportDimensions) {
            dest.writeInt(dim);
        }
        dest.writeInt(customizeDatas.size());
        for (Map.Entry<String, String> entry : customizeDatas.entrySet()) {
            dest.writeString(entry.getKey());
            dest.writeString(entry.getValue());
        }

        // This must stay in step with the type branch in the parcel constructor.
        if (type == FormType.JAVA) {
            dest.writeInt(javaNames.size());
            for (String javaName : javaNames) {
                dest.writeString(javaName);
            }
            dest.writeInt(javaExtraNames.size());
            for (String javaExtraName : javaExtraNames) {
                dest.writeString(javaExtraName);
            }
        } else {
            dest.writeString(jsComponentName);
        }

        // write default status value 0;
        dest.writeInt(0);
        dest.writeInt(descriptionId);

        // The known keys are put into any object parsed earlier, so other keys from the incoming
        // JSON are written back unchanged. org.json removes a key whose value is null, so a null
        // relatedBundleName is left out.
        if (jsonConfig == null) {
            jsonConfig = new JSONObject();
        }
        if (jsonConfig != null) {
            try {
                jsonConfig.put(FORM_CONFIG_ABILITY, formConfigAbility);
                jsonConfig.put(FORM_VISIBLE_NOTIFY, formVisibleNotify);
                jsonConfig.put(RELATED_BUNDLE_NAME, relatedBundleName);
            } catch (JSONException e) {
                Log.w(TAG, "put json object failed: " + e);
            }
            dest.writeString(jsonConfig.toString());
        }
    }

    /**
     * Provide clone copy for this class.
     *
     * @param info source
     */
    public FormInfo(FormInfo info) {
        // A null source leaves all fields at their declared defaults.
        if (info == null) {
            return;
        }
        this.bundleName = info.bundleName;
        this.originalBundleName = info.originalBundleName;
        this.moduleName = info.moduleName;
        this.abilityName = info.abilityName;
        this.formName = info.formName;
        this.description = info.description;
        this.type = info.type;
        this.colorMode = info.colorMode;
        this.defaultForm = info.defaultForm;
        this.enabled = info.enabled;
        this.formVisibleNotify = info.formVisibleNotify;
        this.relatedBundleName = info.relatedBundleName;
        this.updateDuration = info.updateDuration;
        this.updateTime = info.updateTime;
        this.deepLink = info.deepLink;
        this.formConfigAbility = info.formConfigAbility;
        this.defaultDimension = info.defaultDimension;
        // The lists and the map are shared with the source, not copied. A change through either
        // object shows in both and in what each one writes to a parcel.
        this.supportDimensions = info.supportDimensions;
        this.customizeDatas = info.customizeDatas;
        // Only the fields for the current type are taken. jsonConfig is not copied, so
        // writeToParcel on the copy starts from an empty object and emits only the three known
        // keys.
        if (this.type != FormType.JAVA) {
            this.jsComponentName = info.jsComponentName;
        } else {
            this.javaNames = info.javaNames;
            this.javaExtraNames = info.javaExtraNames;
        }
        this.descriptionId = info.descriptionId;
    }

    /**
     * Get the is default status of the form
     *
     * @return true or false
     */
    public boolean isDefaultForm() {
        return defaultForm;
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
     * Get the name of the original app that this form belongs to.
     *
     * @return The name of the original app that this form belongs to.
     */
    public String getOriginalBundleName() {
        return originalBundleName;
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
     * @return The name of Form AbilityName
     */
    public String getAbilityName() {
        return abilityName;
    }

    /**
     * Get the type of this form.
     *
     * @return The name of Form FormType
     */
    public FormType getType() {
        return type;
    }

    /**
     * Get the js component name of this form.
     *
     * @return The name of Form js component Name
     */
    public String getJsComponentName() {
        return jsComponentName;
    }

    /**
     * Get the color mode of this form.
     *
     * @return The color mode value of this form
     */
    public String getColorMode() {
        return colorMode;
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
     * Get the description of the form
     *
     * @return The name of Form Description
     * @deprecated replaced by {@link #getDescription(Context)}
     */
    @Deprecated
    public String getDescription() {
        return description;
    }

    /**
     * Get the description of the form
     *
     * @param context context
     * @return The name of Form Description
     */
    public String getDescription(Context context) {
        // The text is resolved from originalBundleName, not bundleName. A null context, a
        // descriptionId of 0, no package manager or a null lookup result all log a warning and
        // fall back to the plain description.
        String errorMsg;

        if (context == null) {
            errorMsg = "context is invalid!";
        } else if (descriptionId == 0) {
            errorMsg = "descriptionId is invalid!";
        } else {
            PackageManager packageManager = context.getPackageManager();
            if (packageManager == null) {
                errorMsg = "getPackageManager failed!";
            } else {
                CharSequence seq = packageManager.getText(originalBundleName, descriptionId, null);
                if (seq != null) {
                    return seq.toString();
                }
                errorMsg = "package manager getText failed!";
            }
        }

        Log.w(TAG, errorMsg);
        return description;
    }

    /**
     * Get the download address of the form
     *
     * @return The name of Form DeepLink
     * @deprecated
     */
    @Deprecated
    public String getDeepLink() {
        return deepLink;
    }

    /**
     * Get the period of the form
     *
     * @return UpdateDuration
     */
    public int getUpdateDuration() {
        return updateDuration;
    }

    /**
     * Get the default size of the form
     *
     * @return The name of Form DefaultDimension
     */
    public int getDefaultDimension() {
        return defaultDimension;
    }

    /**
     * Get the support dimensions of the form
     *
     * @return The name of Form SupportDimensions
     */
    public List<Integer> getSupportDimensions() {
        // This returns the internal list itself. Changes made by the caller alter this form and
        // what it writes to a parcel.
        return supportDimensions;
    }

    /**
     * Get whether visibility changes of the form are notified
     *
     * @return The form visible notify flag
     */
    public boolean getFormVisibleNotify() {
        return formVisibleNotify;
    }

    /**
     * Get the customize data.
     *
     * @return The name of CustomizeDatas
     */
    public Map<String, String> getCustomizeDatas() {
        // This returns the internal map itself, so a caller's changes are written out by
        // writeToParcel.
        return customizeDatas;
    }

    /**
     * Get the config ability of the form
     *
     * @return The name of the form config ability
     */
    public String getFormConfigAbility() {
        return formConfigAbility;
    }

    /**
     * Get the related bundle name of this form.
     *
     * @return The name of Related BundleName
     */
    public String getRelatedBundleName() {
        return relatedBundleName;
    }
}
