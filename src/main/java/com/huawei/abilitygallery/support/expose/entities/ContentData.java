/*
 * Aggregates the data for several content sections (app content, ability space, banners, added
 * items, PpsData, product tags, recommendations, service categories and special-subject
 * recommendations) and decides which sections are visible. Most visibility methods derive their
 * answer from whether the matching data is present and non-empty. isRecommendVisible also needs
 * its stored flag, while isFaFromAppVisible and isCalendarServiceVisible return stored flags
 * alone. Callers therefore set the data first and read visibility afterwards.
 */
package com.huawei.abilitygallery.support.expose.entities;

import com.huawei.abilitygallery.util.CollectionUtil;
import com.huawei.ohos.melnenix.support.FaDetailsShuttle;

import java.util.ArrayList;
import java.util.List;

/**
 * ContentData class for entity
 *
 */
public class ContentData {
    private List<FaDetailsShuttle> appContentList;

    private ArrayList<AbilitySpaceDetails> myAbilitySpaceList;

    private ArrayList<BannerData> bannerDataList;

    private ArrayList<FaSubscribe> myAddedList;

    private PpsData ppsData;

    private ServiceCategoryData productTagData;

    private ArrayList<RecommendV2Data> recommendV2DataList;

    private ServiceCategoryData serviceCategoryData;

    private SpecialRecommendationData specialSubjectRecommendation;

    private boolean isFaFromAppVisible = false;
    private boolean isRecommendVisible = false;

    private boolean isAbilitySpaceVisible = false;

    private boolean isCalendarServiceVisible = false;

    public ArrayList<AbilitySpaceDetails> getAbilitySpaceDataList() {
        return myAbilitySpaceList;
    }

    public List<FaDetailsShuttle> getAppContentList() {
        return appContentList;
    }

    public ArrayList<BannerData> getBannerDataList() {
        return bannerDataList;
    }

    public ArrayList<FaSubscribe> getMyAddedList() {
        return myAddedList;
    }

    public PpsData getPpsData() {
        return ppsData;
    }

    public ServiceCategoryData getProductTagData() {
        return productTagData;
    }

    public ArrayList<RecommendV2Data> getRecommendV2DataList() {
        return recommendV2DataList;
    }

    public ServiceCategoryData getServiceCategoryData() {
        return serviceCategoryData;
    }

    public SpecialRecommendationData getSpecialSubjectRecommendation() {
        return specialSubjectRecommendation;
    }

    /**
     * Visible when myAbilitySpaceList has entries according to CollectionUtil.isNotEmpty.
     */
    public boolean isAbilitySpaceVisible() {
        return CollectionUtil.isNotEmpty(myAbilitySpaceList);
    }

    /**
     * Visible if either the top-level banner list or the special-subject recommendation's banner
     * list has entries. The null check on specialSubjectRecommendation guards the second call, and
     * the short-circuit || skips that call entirely when the first list is non-empty.
     */
    public boolean isBannerColumnVisible() {
        return CollectionUtil.isNotEmpty(bannerDataList)
                || (specialSubjectRecommendation != null
                && CollectionUtil.isNotEmpty(specialSubjectRecommendation.getBannerDataList()));
    }

    public boolean isCalendarServiceVisible() {
        return isCalendarServiceVisible;
    }

    /**
     * Returns the stored flag only; no data list is consulted.
     */
    public boolean isFaFromAppVisible() {
        return isFaFromAppVisible;
    }

    public boolean isPpsColumnVisible() {
        // Requires ppsData and an ad id other than the empty string; a null ad id still counts as
        // visible, since "".equals(null) is false.
        return ppsData != null && !"".equals(ppsData.getAdId());
    }

    public boolean isProductTagVisible() {
        // Visible only when productTagData is set and its FA details list has entries.
        // productTagData shares the ServiceCategoryData type with serviceCategoryData, and
        // isServiceCategoryVisible applies the same test to that field.
        return productTagData != null
                && CollectionUtil.isNotEmpty(productTagData.getFaDetailsArrayList());
    }

    public boolean isRecommendVisible() {
        // Both conditions are needed: the flag from setRecommendVisible and a non-empty
        // recommendV2DataList. With the flag true and the list null, the section stays hidden.
        return isRecommendVisible
                && CollectionUtil.isNotEmpty(recommendV2DataList);
    }

    public boolean isServiceCategoryVisible() {
        return serviceCategoryData != null
                && CollectionUtil.isNotEmpty(serviceCategoryData.getFaDetailsArrayList());
    }

    public void setAbilitySpaceDataList(ArrayList<AbilitySpaceDetails> myAbilitySpaceList) {
        this.myAbilitySpaceList = myAbilitySpaceList;
    }

    public void setAbilitySpaceVisible(boolean abilitySpaceVisible) {
        isAbilitySpaceVisible = abilitySpaceVisible;
    }

    public void setAppContentList(List<FaDetailsShuttle> appContentList) {
        this.appContentList = appContentList;
    }

    public void setBannerDataList(ArrayList<BannerData> bannerDataList) {
        this.bannerDataList = bannerDataList;
    }

    public void setCalendarServiceVisible(boolean calendarServiceVisible) {
        isCalendarServiceVisible = calendarServiceVisible;
    }

    public void setFaFromAppVisible(boolean faFromAppVisible) {
        isFaFromAppVisible = faFromAppVisible;
    }

    public void setMyAddedList(ArrayList<FaSubscribe> myAddedList) {
        this.myAddedList = myAddedList;
    }

    public void setPpsData(PpsData ppsData) {
        this.ppsData = ppsData;
    }

    public void setProductTagData(ServiceCategoryData productTagData) {
        this.productTagData = productTagData;
    }

    public void setRecommendV2DataList(ArrayList<RecommendV2Data> recommendV2DataList) {
        this.recommendV2DataList = recommendV2DataList;
    }

    public void setRecommendVisible(boolean recommendVisible) {
        isRecommendVisible = recommendVisible;
    }

    public void setServiceCategoryData(ServiceCategoryData serviceCategoryData) {
        this.serviceCategoryData = serviceCategoryData;
    }

    public void setSpecialSubjectRecommendation(SpecialRecommendationData specialSubjectRecommendation) {
        this.specialSubjectRecommendation = specialSubjectRecommendation;
    }
}
