/*
 * Holds the data for one discovery page: its id, name, type, version and display order, the
 * columns of the main page, blacklist and whitelist data, shading words, several item lists, and
 * the strategy and bucket ids. It is a plain mutable bean. Each field is read and written only
 * through its own getter and setter, with no checks, no copies and no rules linking one field to
 * another. Four fields start with a value other than the Java default: the dislike duration (7),
 * the update flag (true), and the strategy and bucket ids ("NA"). Every list and string field
 * starts as null until it is set.
 */
package com.huawei.abilitygallery.support.expose.entities;

import com.huawei.ohos.melnenix.support.FaPromotional;

import java.util.ArrayList;
import java.util.List;

public class DiscoverPageData {
    /**
     * The event timestamp of local dislike service is reserved for 7 days by default.
     */
    private int abilityDislikeDuration = 7;

    /**
     * background image for recommend fa page
     */
    private String backgroundImage;

    /**
     * blacklist data
     */
    private BlackListData blackListData;

    /**
     * column id.
     */
    private String columnId;

    /**
     * data source.
     */
    private String dataSource;
    /**
     * List of promotional items of the library type FaPromotional. The same reference is stored
     * and returned, so a caller that changes this list also changes the page's data.
     */
    private List<FaPromotional> faPromotionalList;

    /**
     * feedback category tag.
     */
    private String feedBackCategoryType;

    /**
     * Columns of the main page. Each DiscoveryMainPageData compares by its order value, so
     * Collections.sort can put this list into display order.
     */
    private List<DiscoveryMainPageData> mainPageData;

    /**
     * needUpdate: compare version for discovery fa
     */
    private boolean isNeedUpdate = true;

    /**
     * isRecentUsedVisible
     */
    private boolean isRecentUsedVisible = false;

    /**
     * page describe
     */
    private String pageDesc;

    /**
     * display order for ability space fa
     */
    private String pageDisplayOrder;

    /**
     * page id
     */
    private String pageId;

    /**
     * page name
     */
    private String pageName;

    /**
     * Event reporting data retention time.
     */
    private int pageRetainDuration;

    /**
     * page type
     */
    private String pageType;

    /**
     * page version
     */
    private String pageVersion;

    /**
     * presetMessageCover
     */
    private String presetMessageCover;

    /**
     * presetMessageLink
     */
    private String presetMessageLink;

    /**
     * TorriFenMainFas
     */
    private List<FaDetails> torriFenMainFaList;

    /**
     * TorriFenMain
     */
    private List<TorriFenMainOhosApp> torriFenMainOhosAppList;

    /**
     * Extra string entries kept with the page. The field is declared as ArrayList rather than
     * List, so setRemainData only takes an ArrayList.
     */
    private ArrayList<String> remainData;

    /**
     * shading word list.
     */
    private ArrayList<ShadingWord> shadingWordList;

    /**
     * strategy id.
     */
    private String mStrategyId = "NA";
    /**
     * bucket id for new bucket.
     */
    private String mBucketId = "NA";

    /**
     * whitelist data
     */
    private WhiteListData whiteListData;

    /**
     * Seven unless set. setAbilityDislikeDuration accepts any int, including zero or negative
     * values, without a check.
     */
    public int getAbilityDislikeDuration() {
        return abilityDislikeDuration;
    }

    public String getBackgroundImage() {
        return backgroundImage;
    }

    public BlackListData getBlackListData() {
        return blackListData;
    }

    /**
     * Returns "NA" until setBucketId is called. After setBucketId(null), it returns null.
     */
    public String getBucketId() {
        return mBucketId;
    }

    public String getColumnId() {
        return columnId;
    }

    public String getDataSource() {
        return dataSource;
    }

    public List<FaPromotional> getFaPromotionalList() {
        return faPromotionalList;
    }

    public String getFeedBackCategoryType() {
        return feedBackCategoryType;
    }

    /**
     * Null until setMainPageData is called. The stored list itself is returned, not a copy.
     */
    public List<DiscoveryMainPageData> getMainPageData() {
        return mainPageData;
    }

    public String getPageDesc() {
        return pageDesc;
    }

    public String getPageDisplayOrder() {
        return pageDisplayOrder;
    }

    public String getPageId() {
        return pageId;
    }

    public String getPageName() {
        return pageName;
    }

    /**
     * Zero until setPageRetainDuration is called, because the field has no initializer.
     */
    public int getPageRetainDuration() {
        return pageRetainDuration;
    }

    public String getPageType() {
        return pageType;
    }

    public String getPageVersion() {
        return pageVersion;
    }

    public String getPresetMessageCover() {
        return presetMessageCover;
    }

    public String getPresetMessageLink() {
        return presetMessageLink;
    }

    public List<FaDetails> getTorriFenMainFaList() {
        return torriFenMainFaList;
    }

    public List<TorriFenMainOhosApp> getTorriFenMainOhosAppList() {
        return torriFenMainOhosAppList;
    }

    public ArrayList<String> getRemainData() {
        return remainData;
    }

    public ArrayList<ShadingWord> getShadingWordList() {
        return shadingWordList;
    }

    /**
     * Like getBucketId, returns "NA" until a strategy id is set.
     */
    public String getStrategyId() {
        return mStrategyId;
    }

    public WhiteListData getWhiteListData() {
        return whiteListData;
    }

    /**
     * True by default, so a newly built page reports that it needs an update until
     * setNeedUpdate(false) is called.
     */
    public boolean isNeedUpdate() {
        return isNeedUpdate;
    }

    public boolean isRecentUsedVisible() {
        return isRecentUsedVisible;
    }

    public void setAbilityDislikeDuration(int abilityDislikeDuration) {
        this.abilityDislikeDuration = abilityDislikeDuration;
    }

    public void setBackgroundImage(String backgroundImage) {
        this.backgroundImage = backgroundImage;
    }

    public void setBlackListData(BlackListData blackListData) {
        this.blackListData = blackListData;
    }

    public void setBucketId(String bucketId) {
        this.mBucketId = bucketId;
    }

    public void setColumnId(String columnId) {
        this.columnId = columnId;
    }

    public void setDataSource(String dataSource) {
        this.dataSource = dataSource;
    }

    public void setFaPromotionalList(List<FaPromotional> faPromotionalList) {
        this.faPromotionalList = faPromotionalList;
    }

    public void setFeedBackCategoryType(String feedBackCategoryType) {
        this.feedBackCategoryType = feedBackCategoryType;
    }

    /**
     * Keeps the caller's list reference, so later changes to that list show through
     * getMainPageData.
     */
    public void setMainPageData(List<DiscoveryMainPageData> mainPageData) {
        this.mainPageData = mainPageData;
    }

    public void setNeedUpdate(boolean needUpdate) {
        this.isNeedUpdate = needUpdate;
    }

    public void setPageDesc(String pageDesc) {
        this.pageDesc = pageDesc;
    }

    public void setPageDisplayOrder(String pageDisplayOrder) {
        this.pageDisplayOrder = pageDisplayOrder;
    }

    public void setPageId(String pageId) {
        this.pageId = pageId;
    }

    public void setPageName(String pageName) {
        this.pageName = pageName;
    }

    public void setPageRetainDuration(int pageRetainDuration) {
        this.pageRetainDuration = pageRetainDuration;
    }

    public void setPageType(String pageType) {
        this.pageType = pageType;
    }

    public void setPageVersion(String pageVersion) {
        this.pageVersion = pageVersion;
    }

    public void setPresetMessageCover(String presetMessageCover) {
        this.presetMessageCover = presetMessageCover;
    }

    public void setPresetMessageLink(String presetMessageLink) {
        this.presetMessageLink = presetMessageLink;
    }

    /**
     * Stores the reference as given. Null is accepted, and getTorriFenMainFaList then returns
     * null.
     */
    public void setTorriFenMainFaList(List<FaDetails> torriFenMainFaList) {
        this.torriFenMainFaList = torriFenMainFaList;
    }

    public void setTorriFenMainOhosAppList(List<TorriFenMainOhosApp> torriFenMainOhosAppList) {
        this.torriFenMainOhosAppList = torriFenMainOhosAppList;
    }

    public void setRecentUsedVisible(boolean recentUsedVisible) {
        isRecentUsedVisible = recentUsedVisible;
    }

    public void setRemainData(ArrayList<String> remainData) {
        this.remainData = remainData;
    }

    public void setShadingWordList(ArrayList<ShadingWord> shadingWordList) {
        this.shadingWordList = shadingWordList;
    }

    public void setStrategyId(String strategyId) {
        this.mStrategyId = strategyId;
    }

    public void setWhiteListData(WhiteListData whiteListData) {
        this.whiteListData = whiteListData;
    }
}
