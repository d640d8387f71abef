/*
 * Holds the data for one service card in a mutable bean, and moves it between components either by
 * Java serialization or as an Android Parcel. Parceling is split in two halves. writeToParcel
 * writes a first block of fields and then calls writeField for the rest, and the Parcel
 * constructor reads the same fields in the same order and then calls readField, so each write must
 * be matched by a read at the same position. Equality is not field by field. equals and hashCode
 * work from the key string built by getFormDetails plus the 2*2 snapshot URL found in
 * snapshotDataArrayList, and fall back to names when neither side has such a URL. Other methods
 * build plain identifier strings from the package, module and ability names.
 */
package com.huawei.abilitygallery.support.expose.entities;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.huawei.abilitygallery.support.strategy.cloud.bean.CornerMark;
import com.huawei.abilitygallery.util.CollectionUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Objects;
import java.util.StringJoiner;

/**
 * Both Java serialization and Parcel can carry an instance, but the two paths keep different
 * fields: maskingBitmap is transient, so only the Parcel path keeps it, and permissionList is
 * never written to a Parcel.
 */
public class FaDetails extends ExposeReportItem implements Serializable, Parcelable {
    /**
     * The Parcelable contract needs this static field to rebuild instances; createFromParcel hands
     * the Parcel to the constructor at the end of the class.
     */
    public static final Creator<FaDetails> CREATOR = new Creator<FaDetails>() {
        @Override
        public FaDetails createFromParcel(Parcel parcel) {
            return new FaDetails(parcel);
        }

        // Returns an array of nulls of the requested size, as the Parcelable contract expects for
        // typed arrays.
        @Override
        public FaDetails[] newArray(int size) {
            return new FaDetails[size];
        }
    };

    /**
     * Java serialization checks this value on read, and a stream written with a different value
     * fails with InvalidClassException.
     */
    private static final long serialVersionUID = 7457996162439021914L;

    /**
     * Starting capacity, in chars, of the StringBuilders in the key-building methods; it only
     * sizes the first buffer, and a longer result still grows past it.
     */
    private static final int EXPECTED_BUFFER_DATA = 1024;

    private String abilityName;

    private String moduleName;

    private String packageName;

    private int status;

    // 原始包名
    private String originalPackageName;

    private String abilityId;

    // 卡片名称
    private String faLabel;

    // 卡片简介
    private String faBrief;

    // 卡片描述
    private String faDescription;

    // 卡片logo的url
    private String faIconUrl;

    // 截图的Url
    private String faSnapshotImages;

    // 快照名称
    private String snapshotFormName;

    // 快照截图类型
    private String snapshotFormDimension;

    // 多个快照数据
    private ArrayList<SnapshotData> snapshotDataArrayList;

    private CornerMark cornerMarkData;

    // app名称
    private String appName;

    private String supportDevices;

    private ArrayList<String> supportDeviceTypes;

    private String deviceCapability;

    private String deviceType;

    /**
     * Starts at -1 instead of Java's default 0, as do several numeric fields below. The Parcel
     * constructor overwrites each of them with the written value, so this starting value only
     * shows on objects made with the no-arg constructor and never set.
     */
    private int versionCode = -1;

    private String versionName;

    private int privacyFlag = -1;

    private int formState = -1;

    private String formName;

    private String formDesc;

    private long formId = -1;

    private int formType = -1;

    private boolean isAdded;

    private boolean isVisible;

    private boolean isFreeInstalling;

    private long lastUsedTime = -1;

    private int totalUse = -1;

    private int isDelete = -1;

    private int isSubscribed;

    private String pin;

    private long pinTime;

    private long sortedFlag;

    // 卡片的排序时间
    private long sortTime;

    private int code;

    private int isDefaultDeviceCard;

    private int errorTime;

    // 服务卡片黑名单标识
    private int blackListStatus;

    private String appType;

    private String appIconUrl;

    // 关联应用的包名
    private String relatedPackageName;

    // 关联应用的版本号
    private int relatedPackageVersionCode;

    // 规则类型
    private String ruleType;

    private String activityId;

    // 是否需要回执
    private boolean needReceipt;

    //是否为默认快照
    private boolean isMainFormDimension;

    private String exposureMonitorLink;

    private String clickMonitorLink;

    private String monitorType;

    private String contentId;

    //是否有在使用记录
    private boolean haveUseRecord;

    private int faCardNum;

    /**
     * Boxed so it can hold null. It goes through writeValue and readValue, which keep a null
     * through the round trip.
     */
    private Float length;

    private String unit;

    private String deepLink;

    private boolean isUpdatedSnapShotUrl;

    private String preset;

    // 卡片数据的来源
    private String dataSource = "cloud";

    //fa的标识参数
    private HashMap<String, String> faParams = new HashMap<>();

    /**
     * These maps start empty, so their getters return non-null on a fresh object, but a setter or
     * readSerializable can put null in their place. This map, faParams above and formIntentInfoExt
     * below each travel through the Parcel as one serialized object, so their keys and values must
     * be Serializable.
     */
    private HashMap<String, ?> formIntentInfo = new HashMap<>();

    private HashMap<String, Object> formIntentInfoExt = new HashMap<>();

    private long opts;

    private boolean fixed;

    private String promotionTraceId;

    private int torriFenOhosAppIndex;

    private String snapshotFormDescription;

    private String isDisplayForm = "";

    private boolean isPromotionalFa;

    // 隐私分级
    private int privacyLevel;

    private boolean isPrivacySwitch;

    private boolean isNeedLoading;

    private int supportCloud = 0;

    private String isPrivate = "";

    private int color = -1;

    /**
     * Being transient, this is dropped by Java serialization, and a deserialized copy has null
     * here; the Parcel path carries it through writeParcelable.
     */
    private transient Bitmap maskingBitmap;

    private boolean isPowKitApply;

    // fa卡片的隐私协议
    private String faPrivacyName;

    // 卡片的特征值
    private String featureTag;

    private int snapshotColor = -1;

    private int logoColor = -1;

    /**
     * Neither writeToParcel nor writeField writes this list, so a copy built from a Parcel has it
     * null.
     */
    private ArrayList<PermissionData> permissionList;

    private float cardScaleInManager = 1.0f;

    private int hapPkgSize = -1;

    private String logoUrl;

    private String privacyUrl;

    private String cpName;

    /**
     * Read and written through isRemoveParent and setRemoveParent, whose names drop the has-
     * prefix.
     */
    private boolean hasRemoveParent;

    /**
     * Leaves every field at its declared starting value. Until the setters fill it, getFormDetails
     * and the other key builders print each unset name as the text "null".
     */
    public FaDetails() {

    }

    /**
     * Picks the name of the first 2*2 entry whose name is non-empty, otherwise snapshotFormName,
     * otherwise formName. Example: entries ("1*2", "A"), ("2*2", ""), ("2*2", "B") give "B",
     * because the 2*2 entry with an empty name is skipped. With no usable 2*2 entry and an empty
     * snapshotFormName the result is formName, which may itself be null.
     */
    private String getSnapshotName() {
        String name = getSnapshotFormName();
        if (!CollectionUtil.isEmpty(getSnapshotDataArrayList())) {
            for (SnapshotData data : getSnapshotDataArrayList()) {
                // The literal comes first in equals, so an entry with a null dimension is passed
                // over instead of throwing.
                if ("2*2".equals(data.getDimension())
                    && !TextUtils.isEmpty(data.getName())) {
                    name = data.getName();
                    break;
                }
            }
        }
        // Checked after the loop, so an empty or null name from either earlier source falls
        // through to formName.
        if (TextUtils.isEmpty(name)) {
            return getFormName();
        }
        return name;
    }

    /**
     * Returns the first non-empty snapshot URL among the 2*2 entries, or "" when the list is empty
     * or no entry qualifies. It never returns null, so equals and hashCode see one single value
     * for "no URL".
     */
    private String getTwoTwoUrl() {
        if (CollectionUtil.isEmpty(getSnapshotDataArrayList())) {
            return "";
        }
        for (SnapshotData data : getSnapshotDataArrayList()) {
            if ("2*2".equals(data.getDimension())
                && !TextUtils.isEmpty(data.getSnapshotUrl())) {
                return data.getSnapshotUrl();
            }
        }
        return "";
    }

    /**
     * Runs three tests in order: the getFormDetails keys must match, then the labels or the app
     * names must match, then the snapshot test. Example: same key, different labels, both app
     * names "X", and no 2*2 URL on either side; the result then rests on getSnapshotName alone.
     */
    private boolean isEquals(FaDetails faDetails) {
        if (!isResourceNameEquals(faDetails)) {
            return false;
        }
        if (!isLabelOrAppNameEquals(faDetails)) {
            return false;
        }
        // Names decide only when both sides lack a 2*2 URL. If just one side has one,
        // isSnapshotEquals compares it with "" and returns false.
        if (isTwoTwoUrlEmpty(faDetails)) {
            return TextUtils.equals(getSnapshotName(), faDetails.getSnapshotName());
        } else {
            return isSnapshotEquals(faDetails);
        }
    }

    /**
     * Both the 2*2 URL and faIconUrl must match. TextUtils.equals counts two nulls as equal, so
     * two null icon URLs pass.
     */
    private boolean isSnapshotEquals(FaDetails faDetails) {
        return TextUtils.equals(getTwoTwoUrl(), faDetails.getTwoTwoUrl())
            && TextUtils.equals(getFaIconUrl(), faDetails.getFaIconUrl());
    }

    /**
     * A match on either field is enough, so cards with different labels still count as equal when
     * their app names agree, and two null app names also count as a match.
     */
    private boolean isLabelOrAppNameEquals(FaDetails faDetails) {
        return TextUtils.equals(getFaLabel(), faDetails.getFaLabel())
            || TextUtils.equals(getAppName(), faDetails.getAppName());
    }

    private boolean isTwoTwoUrlEmpty(FaDetails faDetails) {
        return TextUtils.isEmpty(getTwoTwoUrl()) && TextUtils.isEmpty(faDetails.getTwoTwoUrl());
    }

    /**
     * Compares the whole key string, so a part that is null on both sides matches, because each
     * side prints it as "null".
     */
    private boolean isResourceNameEquals(FaDetails faDetails) {
        return this.getFormDetails().equals(faDetails.getFormDetails());
    }

    /**
     * Second half of unparceling, called last by the Parcel constructor. It must read the same
     * types in the same order that writeField writes, since a Parcel holds no field names and one
     * mismatch shifts every later read.
     */
    private void readField(Parcel in) {
        preset = in.readString();
        deepLink = in.readString();
        fixed = in.readByte() != 0;
        opts = in.readLong();
        cardScaleInManager = in.readFloat();
        hapPkgSize = in.readInt();
        appIconUrl = in.readString();
        relatedPackageName = in.readString();
        relatedPackageVersionCode = in.readInt();
        ruleType = in.readString();
        activityId = in.readString();
        needReceipt = in.readByte() != 0;
        isMainFormDimension = in.readByte() != 0;
        faCardNum = in.readInt();
        // readValue gives back an Object that may be null, and the cast to Float keeps that null.
        length = (Float) in.readValue(Float.class.getClassLoader());
        unit = in.readString();
        isUpdatedSnapShotUrl = in.readByte() != 0;
        logoUrl = in.readString();
        privacyUrl = in.readString();
        cpName = in.readString();
        // Each map comes back as whatever readSerializable returns; a map written as null comes
        // back null and replaces the empty starting map.
        faParams = (HashMap<String, String>) in.readSerializable();
        formIntentInfo = (HashMap<String, ?>) in.readSerializable();
        formIntentInfoExt = (HashMap<String, Object>) in.readSerializable();
        promotionTraceId = in.readString();
        isDisplayForm = in.readString();
        isPromotionalFa = in.readByte() != 0;
        privacyLevel = in.readInt();
        supportCloud = in.readInt();
        isPrivate = in.readString();
        deviceType = in.readString();
        snapshotFormDescription = in.readString();
        isPrivacySwitch = in.readByte() != 0;
        isNeedLoading = in.readByte() != 0;
        torriFenOhosAppIndex = in.readInt();
        contentId = in.readString();
        haveUseRecord = in.readByte() != 0;
        exposureMonitorLink = in.readString();
        clickMonitorLink = in.readString();
        monitorType = in.readString();
        color = in.readInt();
        // Rebuilt with Bitmap's class loader; a null written by writeParcelable reads back as
        // null.
        maskingBitmap = in.readParcelable(Bitmap.class.getClassLoader());
        isPowKitApply = in.readByte() != 0;
        dataSource = in.readString();
        faPrivacyName = in.readString();
        featureTag = in.readString();
        snapshotColor = in.readInt();
        logoColor = in.readInt();
        hasRemoveParent = in.readByte() != 0;
    }

    /**
     * Mirror of readField: a field added here must be read at the same position there. flags goes
     * only to the writeParcelable call for the bitmap.
     */
    private void writeField(Parcel dest, int flags) {
        dest.writeString(preset);
        dest.writeString(deepLink);
        dest.writeByte((byte) (fixed ? 1 : 0));
        dest.writeLong(opts);
        dest.writeFloat(cardScaleInManager);
        dest.writeInt(hapPkgSize);
        dest.writeString(appIconUrl);
        dest.writeString(relatedPackageName);
        dest.writeInt(relatedPackageVersionCode);
        dest.writeString(ruleType);
        dest.writeString(activityId);
        dest.writeByte((byte) (needReceipt ? 1 : 0));
        dest.writeByte((byte) (isMainFormDimension ? 1 : 0));
        dest.writeInt(faCardNum);
        // writeValue tags the value with its type, so a null length is written as a null marker;
        // writeFloat takes a primitive, and passing it a null Float would throw on unboxing.
        dest.writeValue(length);
        dest.writeString(unit);
        dest.writeByte((byte) (isUpdatedSnapShotUrl ? 1 : 0));
        dest.writeString(logoUrl);
        dest.writeString(privacyUrl);
        dest.writeString(cpName);
        dest.writeSerializable(faParams);
        dest.writeSerializable(formIntentInfo);
        dest.writeSerializable(formIntentInfoExt);
        dest.writeString(promotionTraceId);
        dest.writeString(isDisplayForm);
        dest.writeByte((byte) (isPromotionalFa ? 1 : 0));
        dest.writeInt(privacyLevel);
        dest.writeInt(supportCloud);
        dest.writeString(isPrivate);
        dest.writeString(deviceType);
        dest.writeString(snapshotFormDescription);
        dest.writeByte((byte) (isPrivacySwitch ? 1 : 0));
        dest.writeByte((byte) (isNeedLoading ? 1 : 0));
        dest.writeInt(torriFenOhosAppIndex);
        dest.writeString(contentId);
        dest.writeByte((byte) (haveUseRecord ? 1 : 0));
        dest.writeString(exposureMonitorLink);
        dest.writeString(clickMonitorLink);
        dest.writeString(monitorType);
        dest.writeInt(color);
        dest.writeParcelable(maskingBitmap, flags);
        dest.writeByte((byte) (isPowKitApply ? 1 : 0));
        dest.writeString(dataSource);
        dest.writeString(faPrivacyName);
        dest.writeString(featureTag);
        dest.writeInt(snapshotColor);
        dest.writeInt(logoColor);
        dest.writeByte((byte) (hasRemoveParent ? 1 : 0));
    }

    /**
     * Cheap checks first, then isEquals with its key, name and snapshot tests.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // Compares exact classes, so an instance of a subclass never equals a FaDetails.
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        if (!(obj instanceof FaDetails)) {
            return false;
        }
        FaDetails that = (FaDetails) obj;
        return isEquals(that);
    }

    /**
     * Joins eleven values with "_" in a fixed order: originalPackageName, packageName,
     * abilityName, moduleName, status, formName, snapshotFormDimension, deepLink, sortedFlag,
     * fixed, opts. Example: o, p, A, m, 1, f, "2*2", null, 5, true, 0 give
     * "o_p_A_m_1_f_2*2_null_5_true_0". Unlike getFormDetails it leaves out formType and adds the
     * status, deep link and ordering values.
     */
    public String getAbilityFormDetails() {
        StringBuilder strTemp = new StringBuilder(EXPECTED_BUFFER_DATA);
        strTemp.append(originalPackageName).append("_").append(packageName).append("_").append(abilityName).append("_");
        strTemp.append(moduleName).append("_").append(status).append("_").append(formName).append("_");
        strTemp.append(snapshotFormDimension).append("_").append(deepLink).append("_").append(sortedFlag).append("_");
        strTemp.append(fixed).append("_").append(opts);
        return strTemp.toString();
    }

    public String getAbilityId() {
        return abilityId;
    }

    public String getAbilityName() {
        return abilityName;
    }

    public String getActivityId() {
        return activityId;
    }

    public String getAppIconUrl() {
        return appIconUrl;
    }

    public String getAppName() {
        return appName;
    }

    public String getAppType() {
        return appType;
    }

    public int getBlackListStatus() {
        return blackListStatus;
    }

    public float getCardScaleInManager() {
        return cardScaleInManager;
    }

    public String getClickMonitorLink() {
        return clickMonitorLink;
    }

    public int getCode() {
        return code;
    }

    public int getColor() {
        return color;
    }

    public String getContentId() {
        return contentId;
    }

    public CornerMark getCornerMarkData() {
        return cornerMarkData;
    }

    public String getCpName() {
        return cpName;
    }

    public String getDataSource() {
        return dataSource;
    }

    public String getDeepLink() {
        return deepLink;
    }

    public String getDeviceCapability() {
        return deviceCapability;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public int getErrorTime() {
        return errorTime;
    }

    public String getExposureMonitorLink() {
        return exposureMonitorLink;
    }

    public String getFaBrief() {
        return faBrief;
    }

    public int getFaCardNum() {
        return faCardNum;
    }

    public String getFaDescription() {
        return faDescription;
    }

    public String getFaIconUrl() {
        return faIconUrl;
    }

    public String getFaLabel() {
        return faLabel;
    }

    /**
     * Returns the map held by this object, so a caller's changes alter this object and whatever is
     * parceled later.
     */
    public HashMap<String, String> getFaParams() {
        return faParams;
    }

    public String getFaPrivacyName() {
        return faPrivacyName;
    }

    public String getFaSnapshotImages() {
        return faSnapshotImages;
    }

    public String getFeatureTag() {
        return featureTag;
    }

    public String getFormDesc() {
        return formDesc;
    }

    /**
     * Builds the key that equality and hashing use: package, module, ability, formName and
     * formType joined by "_". Example: p, m, A, f and type 2 give "p_m_A_f_2". A fresh object with
     * nothing set gives "null_null_null_null_-1", because formType starts at -1.
     */
    public String getFormDetails() {
        StringBuilder strTemp = new StringBuilder(EXPECTED_BUFFER_DATA);
        strTemp.append(packageName).append("_").append(moduleName).append("_");
        strTemp.append(abilityName).append("_").append(formName).append("_").append(formType);
        return strTemp.toString();
    }

    public long getFormId() {
        return formId;
    }

    public HashMap<String, ?> getFormIntentInfo() {
        return formIntentInfo;
    }

    public HashMap<String, Object> getFormIntentInfoExt() {
        return formIntentInfoExt;
    }

    public String getFormName() {
        return formName;
    }

    public int getFormState() {
        return formState;
    }

    public int getFormType() {
        return formType;
    }

    public int getHapPkgSize() {
        return hapPkgSize;
    }

    public int getIsDefaultDeviceCard() {
        return isDefaultDeviceCard;
    }

    public int getIsDelete() {
        return isDelete;
    }

    public String getIsDisplayForm() {
        return isDisplayForm;
    }

    public String getIsPrivate() {
        return isPrivate;
    }

    public int getIsSubscribed() {
        return isSubscribed;
    }

    public long getLastUsedTime() {
        return lastUsedTime;
    }

    public Float getLength() {
        return length;
    }

    public int getLogoColor() {
        return logoColor;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public Bitmap getMaskingBitmap() {
        return maskingBitmap;
    }

    public String getModuleName() {
        return moduleName;
    }

    public String getMonitorType() {
        return monitorType;
    }

    public long getOpts() {
        return opts;
    }

    public String getOriginalPackageName() {
        return originalPackageName;
    }

    public String getPackageName() {
        return packageName;
    }

    public ArrayList<PermissionData> getPermissionList() {
        return permissionList;
    }

    public String getPin() {
        return pin;
    }

    public long getPinTime() {
        return pinTime;
    }

    public String getPreset() {
        return preset;
    }

    public int getPrivacyFlag() {
        return privacyFlag;
    }

    public int getPrivacyLevel() {
        return privacyLevel;
    }

    public String getPrivacyUrl() {
        return privacyUrl;
    }

    public String getPromotionTraceId() {
        return promotionTraceId;
    }

    public int getTorriFenOhosAppIndex() {
        return torriFenOhosAppIndex;
    }

    public String getRelatedPackageName() {
        return relatedPackageName;
    }

    public int getRelatedPackageVersionCode() {
        return relatedPackageVersionCode;
    }

    // the given text is put in front of package, module and ability name, all joined by "_"
    public String getResourceName(String separator) {
        // An empty prefix still leaves the leading "_": for package p, module m and ability A the
        // result is "_p_m_A".
        StringBuilder strTemp = new StringBuilder(EXPECTED_BUFFER_DATA);
        // A null separator is appended as the text "null", giving "null_p_m_A".
        strTemp.append(separator).append("_").append(packageName).append("_").append(moduleName).append("_");
        strTemp.append(abilityName);
        return strTemp.toString();
    }

    /**
     * Joins package, module and ability with the given delimiter, and treats a null delimiter as
     * "", so the parts run together. Example: "." gives "p.m.A" and null gives "pmA". Unlike
     * getResourceName there is no leading part, and StringJoiner adds a null name as the text
     * "null".
     */
    public String getResourceNameWithDelimiter(String charSequence) {
        StringJoiner resourceName;
        if (charSequence == null) {
            resourceName = new StringJoiner("");
        } else {
            resourceName = new StringJoiner(charSequence);
        }
        resourceName.add(packageName);
        resourceName.add(moduleName);
        resourceName.add(abilityName);
        return resourceName.toString();
    }

    public String getRuleType() {
        return ruleType;
    }

    public int getSnapshotColor() {
        return snapshotColor;
    }

    public ArrayList<SnapshotData> getSnapshotDataArrayList() {
        return snapshotDataArrayList;
    }

    /**
     * Gives 0 when CollectionUtil reports the list empty, and the list's size otherwise, so
     * callers need not check the list first.
     */
    public int getSnapshotDataSize() {
        return CollectionUtil.isEmpty(snapshotDataArrayList) ? 0 : snapshotDataArrayList.size();
    }

    public String getSnapshotFormDescription() {
        return snapshotFormDescription;
    }

    public String getSnapshotFormDimension() {
        return snapshotFormDimension;
    }

    public String getSnapshotFormName() {
        return snapshotFormName;
    }

    public long getSortTime() {
        return sortTime;
    }

    public long getSortedFlag() {
        return sortedFlag;
    }

    public int getStatus() {
        return status;
    }

    public int getSupportCloud() {
        return supportCloud;
    }

    public ArrayList<String> getSupportDeviceTypes() {
        return supportDeviceTypes;
    }

    public String getSupportDevices() {
        return supportDevices;
    }

    public int getTotalUse() {
        return totalUse;
    }

    public String getUnit() {
        return unit;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    @Override
    public int hashCode() {
        // Built only from inputs that every pair of equal objects shares: the form identity and
        // the 2*2 URL. Changing either while the object sits in a hashed collection strands it
        // under its old bucket.
        return Objects.hash(getFormDetails(), getTwoTwoUrl());
    }

    public boolean isAdded() {
        return isAdded;
    }

    public boolean isFixed() {
        return fixed;
    }

    public boolean isFreeInstalling() {
        return isFreeInstalling;
    }

    public boolean isHaveUseRecord() {
        return haveUseRecord;
    }

    public boolean isMainFormDimension() {
        return isMainFormDimension;
    }

    public boolean isNeedLoading() {
        return isNeedLoading;
    }

    public boolean isNeedReceipt() {
        return needReceipt;
    }

    public boolean isPowKitApply() {
        return isPowKitApply;
    }

    public boolean isPrivacySwitch() {
        return isPrivacySwitch;
    }

    public boolean isPromotionalFa() {
        return isPromotionalFa;
    }

    public boolean isRemoveParent() {
        return hasRemoveParent;
    }

    public boolean isUpdatedSnapShotUrl() {
        return isUpdatedSnapShotUrl;
    }

    public boolean isVisible() {
        return isVisible;
    }

    /**
     * Shorter text than toString. It covers the form fields plus visibility, the supported device
     * types and the deep link; the device type list prints through ArrayList's own toString, as
     * "[a, b]".
     */
    public String printFormDetails() {
        return "FormDetails{"
            + "abilityName='" + abilityName + '\''
            + ", moduleName='" + moduleName + '\''
            + ", status=" + status
            + ", formId=" + formId
            + ", formType=" + formType
            + ", formName=" + formName
            + ", formDesc=" + formDesc
            + ", isVisible=" + isVisible
            + ", supportDeviceTypes=" + supportDeviceTypes
            + ",deepLink=" + deepLink + '}';
    }

    public void setAbilityId(String abilityId) {
        this.abilityId = abilityId;
    }

    public void setAbilityName(String abilityName) {
        this.abilityName = abilityName;
    }

    public void setActivityId(String activityId) {
        this.activityId = activityId;
    }

    public void setAdded(boolean added) {
        isAdded = added;
    }

    public void setAppIconUrl(String appIconUrl) {
        this.appIconUrl = appIconUrl;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setAppType(String appType) {
        this.appType = appType;
    }

    public void setBlackListStatus(int blackListStatus) {
        this.blackListStatus = blackListStatus;
    }

    public void setCardScaleInManager(float cardScaleInManager) {
        this.cardScaleInManager = cardScaleInManager;
    }

    public void setClickMonitorLink(String clickMonitorLink) {
        this.clickMonitorLink = clickMonitorLink;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    public void setCornerMarkData(CornerMark cornerMarkData) {
        this.cornerMarkData = cornerMarkData;
    }

    public void setCpName(String cpName) {
        this.cpName = cpName;
    }

    public void setDataSource(String dataSource) {
        this.dataSource = dataSource;
    }

    public void setDeepLink(String deepLink) {
        this.deepLink = deepLink;
    }

    public void setDeviceCapability(String deviceCapability) {
        this.deviceCapability = deviceCapability;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public void setErrorTime(int errorTime) {
        this.errorTime = errorTime;
    }

    public void setExposureMonitorLink(String exposureMonitorLink) {
        this.exposureMonitorLink = exposureMonitorLink;
    }

    public void setFaBrief(String faBrief) {
        this.faBrief = faBrief;
    }

    public void setFaCardNum(int faCardNum) {
        this.faCardNum = faCardNum;
    }

    public void setFaDescription(String faDescription) {
        this.faDescription = faDescription;
    }

    public void setFaIconUrl(String faIconUrl) {
        this.faIconUrl = faIconUrl;
    }

    public void setFaLabel(String faLabel) {
        this.faLabel = faLabel;
    }

    /**
     * Replaces the map reference outright, so passing null makes getFaParams return null and puts
     * a null map into the Parcel.
     */
    public void setFaParams(HashMap<String, String > faParams) {
        this.faParams = faParams;
    }

    public void setFaPrivacyName(String faPrivacyName) {
        this.faPrivacyName = faPrivacyName;
    }

    public void setFaSnapshotImages(String faSnapshotImages) {
        this.faSnapshotImages = faSnapshotImages;
    }

    public void setFeatureTag(String featureTag) {
        this.featureTag = featureTag;
    }

    public void setFixed(boolean fixed) {
        this.fixed = fixed;
    }

    public void setFormDesc(String formDesc) {
        this.formDesc = formDesc;
    }

    public void setFormId(long formId) {
        this.formId = formId;
    }

    public void setFormIntentInfo(HashMap<String, ?> formIntentInfo) {
        this.formIntentInfo = formIntentInfo;
    }

    public void setFormIntentInfoExt(HashMap<String, Object> formIntentInfoExt) {
        this.formIntentInfoExt = formIntentInfoExt;
    }

    /**
     * formName is part of the getFormDetails key and is the last fallback in getSnapshotName, so
     * changing it changes equals and hashCode. The same holds for setPackageName, setModuleName,
     * setAbilityName and setFormType. An object whose key changes while it sits in a hash set or
     * map key can no longer be found.
     */
    public void setFormName(String formName) {
        this.formName = formName;
    }

    public void setFormState(int formState) {
        this.formState = formState;
    }

    public void setFormType(int formType) {
        this.formType = formType;
    }

    public void setFreeInstalling(boolean freeInstalling) {
        isFreeInstalling = freeInstalling;
    }

    public void setHapPkgSize(int hapPkgSize) {
        this.hapPkgSize = hapPkgSize;
    }

    public void setHaveUseRecord(boolean haveUseRecord) {
        this.haveUseRecord = haveUseRecord;
    }

    public void setIsDefaultDeviceCard(int isDefaultDeviceCard) {
        this.isDefaultDeviceCard = isDefaultDeviceCard;
    }

    public void setIsDelete(int isDelete) {
        this.isDelete = isDelete;
    }

    public void setIsDisplayForm(String isDisplayForm) {
        this.isDisplayForm = isDisplayForm;
    }

    public void setIsPrivate(String isPrivate) {
        this.isPrivate = isPrivate;
    }

    public void setIsSubscribed(int isSubscribed) {
        this.isSubscribed = isSubscribed;
    }

    public void setLastUsedTime(long lastUsedTime) {
        this.lastUsedTime = lastUsedTime;
    }

    public void setLength(Float length) {
        this.length = length;
    }

    public void setLogoColor(int logoColor) {
        this.logoColor = logoColor;
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }

    public void setMainFormDimension(boolean mainFormDimension) {
        isMainFormDimension = mainFormDimension;
    }

    public void setMaskingBitmap(Bitmap maskingBitmap) {
        this.maskingBitmap = maskingBitmap;
    }

    public void setModuleName(String moduleName) {
        this.moduleName = moduleName;
    }

    public void setMonitorType(String monitorType) {
        this.monitorType = monitorType;
    }

    public void setNeedLoading(boolean needLoading) {
        isNeedLoading = needLoading;
    }

    public void setNeedReceipt(boolean needReceipt) {
        this.needReceipt = needReceipt;
    }

    public void setOpts(long opts) {
        this.opts = opts;
    }

    public void setOriginalPackageName(String originalPackageName) {
        this.originalPackageName = originalPackageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setPermissionList(ArrayList<PermissionData> permissionList) {
        this.permissionList = permissionList;
    }

    public void setPin(String pin) {
        this.pin = pin;
    }

    public void setPinTime(long pinTime) {
        this.pinTime = pinTime;
    }

    public void setPowKitApply(boolean powKitApply) {
        isPowKitApply = powKitApply;
    }

    public void setPreset(String preset) {
        this.preset = preset;
    }

    public void setPrivacyFlag(int privacyFlag) {
        this.privacyFlag = privacyFlag;
    }

    public void setPrivacyLevel(int privacyLevel) {
        this.privacyLevel = privacyLevel;
    }

    public void setPrivacySwitch(boolean privacySwitch) {
        isPrivacySwitch = privacySwitch;
    }

    public void setPrivacyUrl(String privacyUrl) {
        this.privacyUrl = privacyUrl;
    }

    public void setPromotionTraceId(String promotionTraceId) {
        this.promotionTraceId = promotionTraceId;
    }

    public void setPromotionalFa(boolean promotionalFa) {
        isPromotionalFa = promotionalFa;
    }

    public void setTorriFenOhosAppIndex(int torriFenOhosAppIndex) {
        this.torriFenOhosAppIndex = torriFenOhosAppIndex;
    }

    public void setRelatedPackageName(String relatedPackageName) {
        this.relatedPackageName = relatedPackageName;
    }

    public void setRelatedPackageVersionCode(int relatedPackageVersionCode) {
        this.relatedPackageVersionCode = relatedPackageVersionCode;
    }

    public void setRemoveParent(boolean removeParent) {
        hasRemoveParent = removeParent;
    }

    public void setRuleType(String ruleType) {
        this.ruleType = ruleType;
    }

    public void setSnapshotColor(int snapshotColor) {
        this.snapshotColor = snapshotColor;
    }

    /**
     * This list supplies the 2*2 URL and name that equals and hashCode use. The reference itself
     * is kept, so later edits to the caller's list also change those results.
     */
    public void setSnapshotDataArrayList(ArrayList<SnapshotData> snapshotDataArrayList) {
        this.snapshotDataArrayList = snapshotDataArrayList;
    }

    public void setSnapshotFormDescription(String snapshotFormDescription) {
        this.snapshotFormDescription = snapshotFormDescription;
    }

    public void setSnapshotFormDimension(String snapshotFormDimension) {
        this.snapshotFormDimension = snapshotFormDimension;
    }

    public void setSnapshotFormName(String snapshotFormName) {
        this.snapshotFormName = snapshotFormName;
    }

    public void setSortTime(long sortTime) {
        this.sortTime = sortTime;
    }

    public void setSortedFlag(long sortedFlag) {
        this.sortedFlag = sortedFlag;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setSupportCloud(int supportCloud) {
        this.supportCloud = supportCloud;
    }

    public void setSupportDeviceTypes(ArrayList<String> supportDeviceTypes) {
        this.supportDeviceTypes = supportDeviceTypes;
    }

    public void setSupportDevices(String supportDevices) {
        this.supportDevices = supportDevices;
    }

    public void setTotalUse(int totalUse) {
        this.totalUse = totalUse;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public void setUpdatedSnapShotUrl(boolean updatedSnapShotUrl) {
        isUpdatedSnapShotUrl = updatedSnapShotUrl;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public void setVisible(boolean visible) {
        isVisible = visible;
    }

    /**
     * Prints a fixed set of fields for logs. Snapshot data, the maps and every URL except
     * faIconUrl are left out.
     */
    @Override
    public String toString() {
        return "FaDetails{"
            + "abilityName='" + abilityName + '\''
            + ", moduleName='" + moduleName + '\''
            + ", packageName='" + packageName + '\''
            + ", status=" + status
            + ", originalPackageName='" + originalPackageName + '\''
            + ", abilityId='" + abilityId + '\''
            + ", faLabel='" + faLabel + '\''
            + ", faDescription='" + faDescription + '\''
            + ", faIconUrl='" + faIconUrl + '\''
            + ", appName='" + appName + '\''
            + ", isAdded=" + isAdded
            + ", formId=" + formId
            + ", formType=" + formType
            + ", lastUsedTime=" + lastUsedTime
            + ", isDelete=" + isDelete
            + ", formName=" + formName
            + ", privacyFlag=" + privacyFlag
            + ", formDesc=" + formDesc
            + ", isVisible=" + isVisible
            + ", code=" + code
            + ", appType=" + appType
            + ", preset=" + preset + '}';
    }

    /**
     * Returns 0, so no special contents such as file descriptors are declared to the Parcelable
     * framework.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * First half of flattening. The Parcel constructor reads these fields with the same types in
     * this same order, and writeField then continues with the rest.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(abilityName);
        dest.writeString(moduleName);
        dest.writeString(packageName);
        dest.writeInt(status);
        dest.writeString(originalPackageName);
        dest.writeString(abilityId);
        dest.writeString(faLabel);
        dest.writeString(faBrief);
        dest.writeString(faDescription);
        dest.writeString(faIconUrl);
        dest.writeString(faSnapshotImages);
        dest.writeString(snapshotFormName);
        dest.writeString(snapshotFormDimension);
        // writeTypedList writes the length first, -1 for a null list, and createTypedArrayList
        // reads that back, so a null list stays null and an empty one stays empty.
        dest.writeTypedList(snapshotDataArrayList);
        // writeParcelable records the class name with the object, and the reader needs
        // CornerMark's class loader to rebuild it.
        dest.writeParcelable(cornerMarkData, flags);
        dest.writeString(appName);
        dest.writeString(supportDevices);
        // Pairs with createStringArrayList in the constructor, which also keeps a null list as
        // null.
        dest.writeStringList(supportDeviceTypes);
        dest.writeString(deviceCapability);
        dest.writeInt(versionCode);
        dest.writeString(versionName);
        dest.writeInt(privacyFlag);
        dest.writeInt(formState);
        dest.writeString(formName);
        dest.writeString(formDesc);
        dest.writeLong(formId);
        dest.writeInt(formType);
        // Each boolean goes as one byte, 1 or 0, and the reader turns it back with != 0.
        dest.writeByte((byte) (isAdded ? 1 : 0));
        dest.writeByte((byte) (isVisible ? 1 : 0));
        dest.writeByte((byte) (isFreeInstalling ? 1 : 0));
        dest.writeLong(lastUsedTime);
        dest.writeInt(totalUse);
        dest.writeInt(isDelete);
        dest.writeInt(isSubscribed);
        dest.writeString(pin);
        dest.writeLong(pinTime);
        dest.writeLong(sortedFlag);
        dest.writeLong(sortTime);
        dest.writeInt(code);
        dest.writeInt(isDefaultDeviceCard);
        dest.writeInt(errorTime);
        dest.writeInt(blackListStatus);
        dest.writeString(appType);
        // Must stay the last write, because the constructor calls readField only after its own
        // reads.
        writeField(dest, flags);
    }

    /**
     * Rebuilds an object from the layout writeToParcel produces. Field initializers run first and
     * every parceled field is then overwritten, so starting values such as dataSource "cloud" or
     * the empty maps stay only if they were the written values. permissionList is never parceled
     * and stays null.
     */
    public FaDetails(Parcel in) {
        abilityName = in.readString();
        moduleName = in.readString();
        packageName = in.readString();
        status = in.readInt();
        originalPackageName = in.readString();
        abilityId = in.readString();
        faLabel = in.readString();
        faBrief = in.readString();
        faDescription = in.readString();
        faIconUrl = in.readString();
        faSnapshotImages = in.readString();
        snapshotFormName = in.readString();
        snapshotFormDimension = in.readString();
        // Each element is built by SnapshotData.CREATOR, so that type must read its own fields in
        // the order it writes them.
        snapshotDataArrayList = in.createTypedArrayList(SnapshotData.CREATOR);
        cornerMarkData = in.readParcelable(CornerMark.class.getClassLoader());
        appName = in.readString();
        supportDevices = in.readString();
        supportDeviceTypes = in.createStringArrayList();
        deviceCapability = in.readString();
        versionCode = in.readInt();
        versionName = in.readString();
        privacyFlag = in.readInt();
        formState = in.readInt();
        formName = in.readString();
        formDesc = in.readString();
        formId = in.readLong();
        formType = in.readInt();
        isAdded = in.readByte() != 0;
        isVisible = in.readByte() != 0;
        isFreeInstalling = in.readByte() != 0;
        lastUsedTime = in.readLong();
        totalUse = in.readInt();
        isDelete = in.readInt();
        isSubscribed = in.readInt();
        pin = in.readString();
        pinTime = in.readLong();
        sortedFlag = in.readLong();
        sortTime = in.readLong();
        code = in.readInt();
        isDefaultDeviceCard = in.readInt();
        errorTime = in.readInt();
        blackListStatus = in.readInt();
        appType = in.readString();
        // Called last, so its reads begin at the point where writeField's writes began.
        readField(in);
    }
}
