/*
 * A banner entry combines display data (title, info, images, corner mark) with navigation data
 * (click action, service link, ability ids) and two monitor link strings. It nests whole
 * AbilityBasicInfo, FaDetails and JsCardDetails objects by reference. Every member is a plain
 * field with a getter and setter, and nothing is validated or derived.
 */
package com.huawei.ohos.melnenix.search.kit.entity;

import java.util.List;

/**
 * BannerInfo
 *
 */
public class BannerInfo {
    private String abilityId;
    /**
     * The field and its accessors use this exact spelling; code that reads or writes it must use
     * getAbilityTye and setAbilityTye.
     */
    private String abilityTye;
    private String activityId;
    /**
     * bannerImage is a single ImageInfo, while extBannerImages below is a separate list; neither
     * is derived from the other.
     */
    private ImageInfo bannerImage;
    /**
     * A ClickAction holds a type string and a DetailPageBasicInfo, both of which may be null.
     */
    private ClickAction clickAction;
    /**
     * clickMonitorLink and exposureMonitorLink are stored as plain strings; no request is made
     * from this class.
     */
    private String clickMonitorLink;
    private String commercialType;
    private String contentId;
    /**
     * Independent of the cornerMark inside AbilityBasicInfo.BasicInfo; a banner can carry a
     * different value.
     */
    private CornerMark cornerMark;
    /**
     * Holds the outer AbilityBasicInfo, not its BasicInfo, so reaching ability fields takes two
     * steps: getDetail().getDetail().getAbilityName(), with a null check at each step.
     */
    private AbilityBasicInfo detail;
    /**
     * displayCommercialImage and needReceipt both default to false when never set.
     */
    private boolean displayCommercialImage;
    private String exposureMonitorLink;
    private List<ImageInfo> extBannerImages;
    private FaDetails faDetails;
    private String format;
    private String info;
    private JsCardDetails jsCardDetails;
    private boolean needReceipt;
    private String promotionTraceId;
    /**
     * An int that defaults to 0; no range is checked.
     */
    private int searchType;
    /**
     * Separate from the serviceLink in BasicInfo; both can be set and may differ.
     */
    private ServiceLink serviceLink;
    private String serviceName;
    private String title;
    private String type;

    public String getAbilityId() {
        return abilityId;
    }

    public String getAbilityTye() {
        return abilityTye;
    }

    public String getActivityId() {
        return activityId;
    }

    public ImageInfo getBannerImage() {
        return bannerImage;
    }

    public ClickAction getClickAction() {
        return clickAction;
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

    public CornerMark getCornerMark() {
        return cornerMark;
    }

    /**
     * Returns the stored AbilityBasicInfo itself, so edits through it change this banner.
     */
    public AbilityBasicInfo getDetail() {
        return detail;
    }

    public String getExposureMonitorLink() {
        return exposureMonitorLink;
    }

    /**
     * Returns the stored list itself, or null when never set.
     */
    public List<ImageInfo> getExtBannerImages() {
        return extBannerImages;
    }

    public FaDetails getFaDetails() {
        return faDetails;
    }

    public String getFormat() {
        return format;
    }

    public String getInfo() {
        return info;
    }

    public JsCardDetails getJsCardDetails() {
        return jsCardDetails;
    }

    public String getPromotionTraceId() {
        return promotionTraceId;
    }

    public int getSearchType() {
        return searchType;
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

    public String getType() {
        return type;
    }

    public boolean isDisplayCommercialImage() {
        return displayCommercialImage;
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

    public void setBannerImage(ImageInfo bannerImage) {
        this.bannerImage = bannerImage;
    }

    public void setClickAction(ClickAction clickAction) {
        this.clickAction = clickAction;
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

    public void setCornerMark(CornerMark cornerMark) {
        this.cornerMark = cornerMark;
    }

    /**
     * Stores the reference without copying; the same AbilityBasicInfo can be shared by several
     * banners.
     */
    public void setDetail(AbilityBasicInfo detail) {
        this.detail = detail;
    }

    public void setDisplayCommercialImage(boolean displayCommercialImage) {
        this.displayCommercialImage = displayCommercialImage;
    }

    public void setExposureMonitorLink(String exposureMonitorLink) {
        this.exposureMonitorLink = exposureMonitorLink;
    }

    /**
     * Accepts any List implementation, unlike AbilityBasicInfo.BasicInfo, whose setters require
     * ArrayList.
     */
    public void setExtBannerImages(List<ImageInfo> extBannerImages) {
        this.extBannerImages = extBannerImages;
    }

    public void setFaDetails(FaDetails faDetails) {
        this.faDetails = faDetails;
    }

    public void setFormat(String format) {
        this.format = format;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public void setJsCardDetails(JsCardDetails jsCardDetails) {
        this.jsCardDetails = jsCardDetails;
    }

    public void setNeedReceipt(boolean needReceipt) {
        this.needReceipt = needReceipt;
    }

    public void setPromotionTraceId(String promotionTraceId) {
        this.promotionTraceId = promotionTraceId;
    }

    /**
     * Any int is accepted; no mapping of values happens here.
     */
    public void setSearchType(int searchType) {
        this.searchType = searchType;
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

    public void setType(String type) {
        this.type = type;
    }
}
