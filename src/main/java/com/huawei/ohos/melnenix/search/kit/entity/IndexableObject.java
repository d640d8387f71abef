/*
 * Describes one entry for search indexing as a large mutable bean that can go through Java
 * serialization. Identity rests on reserved1, reserved2 and reserved3 alone: equals compares them,
 * hashCode adds up their hashes, and getResourceName joins them into a name, so equal objects also
 * share a hash and a resource name. Every other field is carried data, read and written through
 * plain accessors with no validation. The Form in mForm is transient and is dropped by
 * serialization, while every other instance field, nested objects included, is written out.
 */
package com.huawei.ohos.melnenix.search.kit.entity;

import android.text.TextUtils;

import com.huawei.ohos.localability.Form;

import java.io.Serializable;
import java.util.List;
import java.util.Objects;

public class IndexableObject implements Serializable {
    /**
     * Only the starting capacity of the StringBuilder in getResourceName; the builder grows past
     * it when needed, so it is not a length limit.
     */
    private static final int EXPECTED_BUFFER_DATA = 1024;
    /**
     * Fixed so that serialized instances stay readable after compatible changes to the class;
     * changing it makes older serialized data fail to deserialize with InvalidClassException.
     */
    private static final long serialVersionUID = -1500792566114991177L;
    /**
     * Default serialization writes this and the other nested objects too, so serializing succeeds
     * only if each non-null one is itself Serializable; otherwise NotSerializableException is
     * thrown.
     */
    private AbilityCompositionInfo abilityCompositionInfo;
    private String abilityId;
    private String abilityType;
    private String accountLinkMode;
    private String activeDeepLink1;
    private String activeDeepLink2;
    private String activeDeepLink3;
    private String activeIconUrl1;
    private String activeIconUrl2;
    private String activeIconUrl3;
    private String activeType1;
    private String activeType2;
    private String activeType3;
    /**
     * List fields such as this one and keywords are stored and returned by reference, never
     * copied, so a caller who changes the list later changes this object.
     */
    private List<String> alternateNames;
    private String appId;
    private String authorizeUrl;
    private BannerInfo bannerInfo;
    private String clickActionDeepLink;
    /**
     * Like eligibleForDistributedSearch, includeInGlobalSearch and sourceDeviceId, this is an int
     * that reads 0 when unset, and its setter stores any value unchecked.
     */
    private int clickActionType;
    private String contentId;
    private String cvCapability;
    private String description;
    private String detailContent;
    /**
     * 卡片的尺寸
     */
    private String dimen;
    private int eligibleForDistributedSearch;
    private FinanceInfo financeInfo;
    private String forceAccountLink;
    private String formName;
    private String iconUrl;
    private String identifier;
    private int includeInGlobalSearch;
    private boolean isExposed;
    private int itemType;
    private List<String> keywords;
    private String lastAccessContent;
    private String lastAccessDeepLink;
    private String lastAccessDescription;
    private String lastAccessTitle;
    /**
     * Transient, so serialization skips it and it is null in any deserialized copy until setForm
     * is called again. mIsAcquireForm is not transient and keeps its value across the same round
     * trip, so the two need not agree afterwards.
     */
    private transient Form mForm;
    private boolean mIsAcquireForm;
    private String needAuthorize;
    private String packageName;
    private String reserved1;
    private String reserved2;
    private String reserved3;
    /**
     * The only int among the reserved fields; it reads 0 when unset.
     */
    private int reserved4;
    private String reserved5;
    private String reserved6;
    private String reserved7;
    private String reserved8;
    private SearchContentCardInfo searchCardInfo;
    private Interaction serviceLink;
    private int sourceDeviceId;
    private String sourceDeviceName;
    private String sourceDeviceType;
    private String supportAccountLink;
    private String thumbnailUrl;
    private String title;
    private String url;
    private String versionCode;
    private VideoInfo videoInfo;
    /**
     * weatherInfo, videoInfo, financeInfo and bannerInfo are independent slots, and nothing in
     * this class requires exactly one of them to be set.
     */
    private WeatherInfo weatherInfo;

    // Identity is defined by reserved1 to reserved3 only.
    @Override
    public boolean equals(Object object) {
        if (object == this) {
            return true;
        }
        // instanceof also returns false for null, so equals(null) is false without a separate
        // check; subclass instances pass and are compared on the same three fields.
        if (!(object instanceof IndexableObject)) {
            return false;
        }
        IndexableObject indexableObject = (IndexableObject) object;
        // Objects.equals treats two nulls as equal but null and "" as different, so objects with
        // reserved2 null and reserved2 "" are unequal.
        return Objects.equals(indexableObject.getReserved1(), getReserved1())
                && Objects.equals(indexableObject.getReserved2(), getReserved2())
                && Objects.equals(indexableObject.getReserved3(), getReserved3());
    }

    public AbilityCompositionInfo getAbilityCompositionInfo() {
        return abilityCompositionInfo;
    }

    public String getAbilityId() {
        return abilityId;
    }

    public String getAbilityType() {
        return abilityType;
    }

    public String getAccountLinkMode() {
        return accountLinkMode;
    }

    public String getActiveDeepLink1() {
        return activeDeepLink1;
    }

    public String getActiveDeepLink2() {
        return activeDeepLink2;
    }

    public String getActiveDeepLink3() {
        return activeDeepLink3;
    }

    public String getActiveIconUrl1() {
        return activeIconUrl1;
    }

    public String getActiveIconUrl2() {
        return activeIconUrl2;
    }

    public String getActiveIconUrl3() {
        return activeIconUrl3;
    }

    public String getActiveType1() {
        return activeType1;
    }

    public String getActiveType2() {
        return activeType2;
    }

    public String getActiveType3() {
        return activeType3;
    }

    public List<String> getAlternateNames() {
        return alternateNames;
    }

    public String getAppId() {
        return appId;
    }

    public String getAuthorizeUrl() {
        return authorizeUrl;
    }

    public BannerInfo getBannerInfo() {
        return bannerInfo;
    }

    public String getClickActionDeepLink() {
        return clickActionDeepLink;
    }

    public int getClickActionType() {
        return clickActionType;
    }

    public String getContentId() {
        return contentId;
    }

    public String getCvCapability() {
        return cvCapability;
    }

    public String getDescription() {
        return description;
    }

    public String getDetailContent() {
        return detailContent;
    }

    public String getDimen() {
        return dimen;
    }

    public int getEligibleForDistributedSearch() {
        return eligibleForDistributedSearch;
    }

    public FinanceInfo getFinanceInfo() {
        return financeInfo;
    }

    public String getForceAccountLink() {
        return forceAccountLink;
    }

    /**
     * Returns the transient Form, which is null before setForm is called and after
     * deserialization.
     */
    public Form getForm() {
        return mForm;
    }

    public String getFormName() {
        return formName;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getIdentifier() {
        return identifier;
    }

    public int getIncludeInGlobalSearch() {
        return includeInGlobalSearch;
    }

    public int getItemType() {
        return itemType;
    }

    public List<String> getKeywords() {
        return keywords;
    }

    public String getLastAccessContent() {
        return lastAccessContent;
    }

    public String getLastAccessDeepLink() {
        return lastAccessDeepLink;
    }

    public String getLastAccessDescription() {
        return lastAccessDescription;
    }

    public String getLastAccessTitle() {
        return lastAccessTitle;
    }

    public String getNeedAuthorize() {
        return needAuthorize;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getReserved1() {
        return reserved1;
    }

    public String getReserved2() {
        return reserved2;
    }

    public String getReserved3() {
        return reserved3;
    }

    public int getReserved4() {
        return reserved4;
    }

    public String getReserved5() {
        return reserved5;
    }

    public String getReserved6() {
        return reserved6;
    }

    public String getReserved7() {
        return reserved7;
    }

    public String getReserved8() {
        return reserved8;
    }

    /**
     * Builds prefix_reserved1_reserved2_reserved3 from the same three fields as equals, so equal
     * objects give the same name for the same prefix. For example, "icon" with "a", "b", "c" gives
     * "icon_a_b_c". A null part is appended as the text "null": reserved2 null gives
     * "icon_a_null_c". An empty reserved1 leaves adjacent separators: "icon__b_c".
     */
    public String getResourceName(String prefix) {
        StringBuilder sb = new StringBuilder(EXPECTED_BUFFER_DATA);
        // A null prefix is also appended as the text "null", so getResourceName(null) with "a",
        // "b", "c" gives "null_a_b_c".
        sb.append(prefix);
        sb.append("_");
        // The three fields are appended in this fixed order, as equals compares them. Swapping
        // values between them gives a different name even though hashCode stays the same.
        sb.append(reserved1);
        sb.append("_");
        sb.append(reserved2);
        sb.append("_");
        sb.append(reserved3);
        return sb.toString();
    }

    public SearchContentCardInfo getSearchCardInfo() {
        return searchCardInfo;
    }

    public Interaction getServiceLink() {
        return serviceLink;
    }

    public int getSourceDeviceId() {
        return sourceDeviceId;
    }

    public String getSourceDeviceName() {
        return sourceDeviceName;
    }

    public String getSourceDeviceType() {
        return sourceDeviceType;
    }

    public String getSupportAccountLink() {
        return supportAccountLink;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public String getVersionCode() {
        return versionCode;
    }

    public VideoInfo getVideoInfo() {
        return videoInfo;
    }

    public WeatherInfo getWeatherInfo() {
        return weatherInfo;
    }

    /**
     * Sums the String hashes of whichever of reserved1 to reserved3 are non-empty. Equal objects
     * have equal fields and therefore equal sums, which keeps the equals contract. Integer
     * overflow in the sum just wraps, which is harmless for a hash.
     */
    @Override
    public int hashCode() {
        // TextUtils.isEmpty counts null and "" alike as 0, so objects with null and "" in the same
        // slot are unequal under equals but share a hash, which the contract allows.
        int result = TextUtils.isEmpty(getReserved1()) ? 0 : getReserved1().hashCode();
        if (!TextUtils.isEmpty(getReserved2())) {
            result += getReserved2().hashCode();
        }
        // Addition ignores order: reserved1 "a" with reserved2 "b" hashes the same as reserved1
        // "b" with reserved2 "a", though the two are not equal.
        if (!TextUtils.isEmpty(getReserved3())) {
            result += getReserved3().hashCode();
        }
        return result;
    }

    public boolean isExposed() {
        return isExposed;
    }

    /**
     * Defaults to false, changes only through setIsAcquireForm, and is independent of whether
     * mForm is non-null.
     */
    public boolean isIsAcquireForm() {
        return mIsAcquireForm;
    }

    public void setAbilityCompositionInfo(AbilityCompositionInfo abilityCompositionInfo) {
        this.abilityCompositionInfo = abilityCompositionInfo;
    }

    public void setAbilityId(String abilityId) {
        this.abilityId = abilityId;
    }

    public void setAbilityType(String abilityType) {
        this.abilityType = abilityType;
    }

    public void setAccountLinkMode(String accountLinkMode) {
        this.accountLinkMode = accountLinkMode;
    }

    public void setActiveDeepLink1(String activeDeepLink1) {
        this.activeDeepLink1 = activeDeepLink1;
    }

    public void setActiveDeepLink2(String activeDeepLink2) {
        this.activeDeepLink2 = activeDeepLink2;
    }

    public void setActiveDeepLink3(String activeDeepLink3) {
        this.activeDeepLink3 = activeDeepLink3;
    }

    public void setActiveIconUrl1(String activeIconUrl1) {
        this.activeIconUrl1 = activeIconUrl1;
    }

    public void setActiveIconUrl2(String activeIconUrl2) {
        this.activeIconUrl2 = activeIconUrl2;
    }

    public void setActiveIconUrl3(String activeIconUrl3) {
        this.activeIconUrl3 = activeIconUrl3;
    }

    public void setActiveType1(String activeType1) {
        this.activeType1 = activeType1;
    }

    public void setActiveType2(String activeType2) {
        this.activeType2 = activeType2;
    }

    public void setActiveType3(String activeType3) {
        this.activeType3 = activeType3;
    }

    public void setAlternateNames(List<String> alternateNames) {
        this.alternateNames = alternateNames;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setAuthorizeUrl(String authorizeUrl) {
        this.authorizeUrl = authorizeUrl;
    }

    public void setBannerInfo(BannerInfo bannerInfo) {
        this.bannerInfo = bannerInfo;
    }

    public void setClickActionDeepLink(String clickActionDeepLink) {
        this.clickActionDeepLink = clickActionDeepLink;
    }

    public void setClickActionType(int clickActionType) {
        this.clickActionType = clickActionType;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    public void setCvCapability(String cvCapability) {
        this.cvCapability = cvCapability;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDetailContent(String detailContent) {
        this.detailContent = detailContent;
    }

    public void setDimen(String dimen) {
        this.dimen = dimen;
    }

    public void setEligibleForDistributedSearch(int eligibleForDistributedSearch) {
        this.eligibleForDistributedSearch = eligibleForDistributedSearch;
    }

    /**
     * The field is isExposed but the accessors are isExposed and setExposed; the value defaults to
     * false.
     */
    public void setExposed(boolean isExposed) {
        this.isExposed = isExposed;
    }

    public void setFinanceInfo(FinanceInfo financeInfo) {
        this.financeInfo = financeInfo;
    }

    public void setForceAccountLink(String forceAccountLink) {
        this.forceAccountLink = forceAccountLink;
    }

    /**
     * Does not touch mIsAcquireForm; set that flag separately with setIsAcquireForm if the two
     * should match.
     */
    public void setForm(Form form) {
        this.mForm = form;
    }

    public void setFormName(String formName) {
        this.formName = formName;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    public void setIncludeInGlobalSearch(int includeInGlobalSearch) {
        this.includeInGlobalSearch = includeInGlobalSearch;
    }

    public void setIsAcquireForm(boolean isAcquireForm) {
        this.mIsAcquireForm = isAcquireForm;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public void setKeywords(List<String> keywords) {
        this.keywords = keywords;
    }

    public void setLastAccessContent(String lastAccessContent) {
        this.lastAccessContent = lastAccessContent;
    }

    public void setLastAccessDeepLink(String lastAccessDeepLink) {
        this.lastAccessDeepLink = lastAccessDeepLink;
    }

    public void setLastAccessDescription(String lastAccessDescription) {
        this.lastAccessDescription = lastAccessDescription;
    }

    public void setLastAccessTitle(String lastAccessTitle) {
        this.lastAccessTitle = lastAccessTitle;
    }

    public void setNeedAuthorize(String needAuthorize) {
        this.needAuthorize = needAuthorize;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    /**
     * Changing reserved1, reserved2 or reserved3 changes equals and hashCode, so do not call these
     * setters while the object sits in a HashSet or serves as a HashMap key, or later lookups will
     * miss it.
     */
    public void setReserved1(String reserved1) {
        this.reserved1 = reserved1;
    }

    public void setReserved2(String reserved2) {
        this.reserved2 = reserved2;
    }

    public void setReserved3(String reserved3) {
        this.reserved3 = reserved3;
    }

    public void setReserved4(int reserved4) {
        this.reserved4 = reserved4;
    }

    public void setReserved5(String reserved5) {
        this.reserved5 = reserved5;
    }

    public void setReserved6(String reserved6) {
        this.reserved6 = reserved6;
    }

    public void setReserved7(String reserved7) {
        this.reserved7 = reserved7;
    }

    /**
     * reserved4 to reserved8 lie outside identity, so setting them never changes equals, hashCode
     * or a resource name.
     */
    public void setReserved8(String reserved8) {
        this.reserved8 = reserved8;
    }

    public void setSearchCardInfo(SearchContentCardInfo searchCardInfo) {
        this.searchCardInfo = searchCardInfo;
    }

    /**
     * Holds an Interaction, which can carry several link forms at once; nothing here chooses among
     * them.
     */
    public void setServiceLink(Interaction serviceLink) {
        this.serviceLink = serviceLink;
    }

    public void setSourceDeviceId(int sourceDeviceId) {
        this.sourceDeviceId = sourceDeviceId;
    }

    public void setSourceDeviceName(String sourceDeviceName) {
        this.sourceDeviceName = sourceDeviceName;
    }

    public void setSourceDeviceType(String sourceDeviceType) {
        this.sourceDeviceType = sourceDeviceType;
    }

    public void setSupportAccountLink(String supportAccountLink) {
        this.supportAccountLink = supportAccountLink;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setVersionCode(String versionCode) {
        this.versionCode = versionCode;
    }

    public void setVideoInfo(VideoInfo videoInfo) {
        this.videoInfo = videoInfo;
    }

    public void setWeatherInfo(WeatherInfo weatherInfo) {
        this.weatherInfo = weatherInfo;
    }
}
