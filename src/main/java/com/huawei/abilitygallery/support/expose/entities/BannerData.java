/*
 * Carries one banner entry: API fields describing its image, target ability, click actions and
 * monitor links, plus local state such as its list index, data source and whether it came from a
 * local cache. It extends ExposeReportItem and implements Parcelable so it can travel through a
 * Parcel. The Parcel constructor reads fields in exactly the order writeToParcel writes them, so
 * any change to one must be mirrored in the other. equals and hashCode use a subset of fields, so
 * two banners that differ only in, say, index or cache flag still compare equal.
 */
package com.huawei.abilitygallery.support.expose.entities;

import android.os.Parcel;
import android.os.Parcelable;

import com.huawei.abilitygallery.support.strategy.cloud.bean.ServiceLink;

import java.util.Objects;

/**
 * Parcelable entity of a banner item
 *
 */
public class BannerData extends ExposeReportItem implements Parcelable {
    /**
     * Required by the Parcelable contract: the framework looks up this static field to rebuild
     * BannerData instances from a Parcel.
     */
    public static final Creator<BannerData> CREATOR = new Creator<BannerData>() {
        @Override
        public BannerData createFromParcel(Parcel parcel) {
            // Delegates to the Parcel constructor, which consumes the values in writeToParcel
            // order.
            return new BannerData(parcel);
        }

        @Override
        public BannerData[] newArray(int size) {
            // Elements of the new array start as null, as with any new object array; the caller
            // fills them.
            return new BannerData[size];
        }
    };
    private String abilityId; // The abilityId for field from api
    private String abilityTye; // The abilityTye for field from api
    private String activityId; // The activityId for field from api
    private String adId; // The adId for field from api
    private String bannerImageUrl; // The image url for field from api
    private String category;
    private String clickActionColumnId; // The clickActionColumnId for field from api
    private String clickActionPageId; // The clickActionPageId for field from api
    private String clickActionPageType; // The clickActionPageType for field from api
    private String clickActionType; // The clickActionType for field from api
    private String clickMonitorLink; // The clickMonitorLink for field from api
    private String commercialType; // The commercialType for field from api
    private String contentId; // The contentId for field from api
    private boolean displayCommercialImage; // The displayCommercialImage for field from api
    private String exposureMonitorLink; // The exposureMonitorLink for field from api
    private FaDetails faDetails; // The faDetails for field from api
    /**
     * Position of the banner in its list; set locally, carried through the Parcel as an int, but
     * ignored by equals and hashCode.
     */
    private int index;
    /**
     * Defaults to false for banners built with the no-arg constructor; the Parcel constructor
     * overwrites it from the stream.
     */
    private boolean isLocalCacheData = false;
    private JsCardDetails jsCardDetails; // The jsCardDetails for field from api
    private boolean needReceipt; // The needReceipt for field from api
    private String promotionTraceId; // The promotionTraceId for field from api
    private ServiceLink serviceLink; // The serviceLink for field from api
    private String title; // The title for field from api
    /**
     * monitorType, mDataSource and serviceName are the last three values in the Parcel layout;
     * mDataSource and serviceName take part in equals and hashCode, while monitorType does not.
     */
    private String monitorType;
    private String mDataSource;
    private String serviceName;

    /**
     * Constructor
     */
    public BannerData() {

    }

    /**
     * Constructor
     *
     * @param in Parcel
     */
    public BannerData(Parcel in) {
        // Reads must follow writeToParcel's order field by field; reading one value out of place
        // shifts every later read onto the wrong field.
        bannerImageUrl = in.readString();
        // Nested Parcelables are read with their own class loader so the framework can find their
        // CREATOR; a null written by writeParcelable comes back as null.
        serviceLink = in.readParcelable(ServiceLink.class.getClassLoader());
        abilityTye = in.readString();
        jsCardDetails = in.readParcelable(JsCardDetails.class.getClassLoader());
        faDetails = in.readParcelable(FaDetails.class.getClassLoader());
        abilityId = in.readString();
        activityId = in.readString();
        promotionTraceId = in.readString();
        // Booleans travel as one byte, 1 for true and 0 for false; any non-zero byte reads back as
        // true.
        needReceipt = in.readByte() != 0;
        commercialType = in.readString();
        displayCommercialImage = in.readByte() != 0;
        isLocalCacheData = in.readByte() != 0;
        adId = in.readString();
        clickActionType = in.readString();
        clickActionPageId = in.readString();
        clickActionPageType = in.readString();
        clickActionColumnId = in.readString();
        category = in.readString();
        title = in.readString();
        // index is the only int in the layout and sits between title and contentId.
        index = in.readInt();
        contentId = in.readString();
        clickMonitorLink = in.readString();
        exposureMonitorLink = in.readString();
        monitorType = in.readString();
        mDataSource = in.readString();
        serviceName = in.readString();
    }

    /**
     * Two banners are equal when they are the same class and their image URL, ability, activity,
     * monitor-link, commercial, ad, click-action, category, service-link, FA details, title,
     * data-source and service-name fields all match; index, contentId, jsCardDetails,
     * promotionTraceId, needReceipt, displayCommercialImage, isLocalCacheData and monitorType are
     * not compared.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // Comparing getClass rather than using instanceof means a subclass instance never equals a
        // plain BannerData, which keeps the relation symmetric.
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        if (obj instanceof BannerData) {
            BannerData that = (BannerData) obj;
            // Objects.equals treats two nulls as equal, so a field left unset on both sides
            // matches.
            return Objects.equals(this.bannerImageUrl, that.bannerImageUrl)
                && Objects.equals(this.abilityTye, that.abilityTye)
                && Objects.equals(this.abilityId, that.abilityId)
                && Objects.equals(this.activityId, that.activityId)
                && Objects.equals(this.exposureMonitorLink, that.exposureMonitorLink)
                && Objects.equals(this.clickMonitorLink, that.clickMonitorLink)
                && Objects.equals(this.commercialType, that.commercialType)
                && Objects.equals(this.adId, that.adId)
                && Objects.equals(this.clickActionType, that.clickActionType)
                && Objects.equals(this.clickActionPageId, that.clickActionPageId)
                && Objects.equals(this.clickActionPageType, that.clickActionPageType)
                && Objects.equals(this.clickActionColumnId, that.clickActionColumnId)
                && Objects.equals(this.category, that.category)
                && Objects.equals(this.serviceLink, that.serviceLink)
                && Objects.equals(this.faDetails, that.faDetails)
                && Objects.equals(this.title, that.title)
                && Objects.equals(this.mDataSource, that.mDataSource)
                && Objects.equals(this.serviceName, that.serviceName);
        }
        return false;
    }

    public String getAbilityId() {
        return abilityId;
    }

    public String getAbilityTye() {
        return abilityTye;
    }

    public String getActivityId() {
        return activityId;
    }

    public String getAdId() {
        return adId;
    }

    public String getBannerImageUrl() {
        return bannerImageUrl;
    }

    public String getCategory() {
        return category;
    }

    public String getClickActionColumnId() {
        return clickActionColumnId;
    }

    public String getClickActionPageId() {
        return clickActionPageId;
    }

    public String getClickActionPageType() {
        return clickActionPageType;
    }

    public String getClickActionType() {
        return clickActionType;
    }

    public String getClickMonitorLink() {
        return clickMonitorLink;
    }

    public String getCommercialType() {
        return commercialType;
    }

    public String getContentId() {
        return contentId;
    }

    public String getDataSource() {
        return mDataSource;
    }

    public String getExposureMonitorLink() {
        return exposureMonitorLink;
    }

    public FaDetails getFaDetails() {
        return faDetails;
    }

    public int getIndex() {
        return index;
    }

    public JsCardDetails getJsCardDetails() {
        return jsCardDetails;
    }

    public String getMonitorType() {
        return monitorType;
    }

    public String getPromotionTraceId() {
        return promotionTraceId;
    }

    public ServiceLink getServiceLink() {
        return serviceLink;
    }

    public String getServiceName() {
        return serviceName;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Hashes every field that equals compares except serviceLink and faDetails; because it uses
     * only compared fields, equal banners always get equal hash codes.
     */
    @Override
    public int hashCode() {
        return Objects.hash(bannerImageUrl, abilityTye, abilityId, activityId, exposureMonitorLink,
            clickMonitorLink, commercialType, adId, clickActionType, clickActionPageId,
            clickActionPageType, clickActionColumnId, category, title, mDataSource, serviceName);
    }

    public boolean isDisplayCommercialImage() {
        return displayCommercialImage;
    }

    public boolean isLocalCacheData() {
        return isLocalCacheData;
    }

    public boolean isNeedReceipt() {
        return needReceipt;
    }

    public void setAbilityId(String abilityId) {
        this.abilityId = abilityId;
    }

    public void setAbilityTye(String abilityTye) {
        this.abilityTye = abilityTye;
    }

    public void setActivityId(String activityId) {
        this.activityId = activityId;
    }

    public void setAdId(String adId) {
        this.adId = adId;
    }

    public void setBannerImageUrl(String bannerImageUrl) {
        this.bannerImageUrl = bannerImageUrl;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setClickActionColumnId(String clickActionColumnId) {
        this.clickActionColumnId = clickActionColumnId;
    }

    public void setClickActionPageId(String clickActionPageId) {
        this.clickActionPageId = clickActionPageId;
    }

    public void setClickActionPageType(String clickActionPageType) {
        this.clickActionPageType = clickActionPageType;
    }

    public void setClickActionType(String clickActionType) {
        this.clickActionType = clickActionType;
    }

    public void setClickMonitorLink(String clickMonitorLink) {
        this.clickMonitorLink = clickMonitorLink;
    }

    public void setCommercialType(String commercialType) {
        this.commercialType = commercialType;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    public void setDataSource(String datasource) {
        this.mDataSource = datasource;
    }

    public void setDisplayCommercialImage(boolean displayCommercialImage) {
        this.displayCommercialImage = displayCommercialImage;
    }

    public void setExposureMonitorLink(String exposureMonitorLink) {
        this.exposureMonitorLink = exposureMonitorLink;
    }

    public void setFaDetails(FaDetails faDetails) {
        this.faDetails = faDetails;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setJsCardDetails(JsCardDetails jsCardDetails) {
        this.jsCardDetails = jsCardDetails;
    }

    /**
     * Marks whether this banner came from local cache; the flag survives parceling but does not
     * affect equality.
     */
    public void setLocalCacheData(boolean localCacheData) {
        isLocalCacheData = localCacheData;
    }

    public void setMonitorType(String monitorType) {
        this.monitorType = monitorType;
    }

    public void setNeedReceipt(boolean needReceipt) {
        this.needReceipt = needReceipt;
    }

    public void setPromotionTraceId(String promotionTraceId) {
        this.promotionTraceId = promotionTraceId;
    }

    public void setServiceLink(ServiceLink serviceLink) {
        this.serviceLink = serviceLink;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Returning 0 declares that the parceled content holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Defines the Parcel layout that the Parcel constructor reads back; flags is passed through to
     * the nested Parcelables.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(bannerImageUrl);
        // serviceLink, jsCardDetails and faDetails are written with writeParcelable, which records
        // their class so the reader can locate each CREATOR.
        dest.writeParcelable(serviceLink, flags);
        dest.writeString(abilityTye);
        dest.writeParcelable(jsCardDetails, flags);
        dest.writeParcelable(faDetails, flags);
        dest.writeString(abilityId);
        dest.writeString(activityId);
        dest.writeString(promotionTraceId);
        // Each flag is stored as a byte, true as 1 and false as 0, matching the != 0 test on read.
        dest.writeByte((byte) (needReceipt ? 1 : 0));
        dest.writeString(commercialType);
        dest.writeByte((byte) (displayCommercialImage ? 1 : 0));
        dest.writeByte((byte) (isLocalCacheData ? 1 : 0));
        dest.writeString(adId);
        dest.writeString(clickActionType);
        dest.writeString(clickActionPageId);
        dest.writeString(clickActionPageType);
        dest.writeString(clickActionColumnId);
        dest.writeString(category);
        dest.writeString(title);
        // Written with writeInt and read with readInt; the slot must stay between title and
        // contentId.
        dest.writeInt(index);
        dest.writeString(contentId);
        dest.writeString(clickMonitorLink);
        dest.writeString(exposureMonitorLink);
        dest.writeString(monitorType);
        dest.writeString(mDataSource);
        // Last value in the layout; any field appended after it must also be read after
        // serviceName in the constructor.
        dest.writeString(serviceName);
    }
}
