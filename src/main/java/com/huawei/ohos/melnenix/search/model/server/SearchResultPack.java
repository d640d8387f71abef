/*
 * Holds the cards for one search, a list of SearchCardInfo, and a list of IndexableObject items to
 * show when there are no results.
 */
package com.huawei.ohos.melnenix.search.model.server;

import com.huawei.ohos.melnenix.search.kit.entity.IndexableObject;

import java.util.List;

public class SearchResultPack {
    private List<SearchCardInfo> searchCardInfos;
    private List<IndexableObject> noResultRecommendList;

    /**
     * Leaves both lists null, so callers must set them or check for null before iterating.
     */
    public SearchResultPack() {
    }

    public List<IndexableObject> getNoResultRecommendList() {
        return noResultRecommendList;
    }

    public List<SearchCardInfo> getSearchCardInfos() {
        return searchCardInfos;
    }

    public void setNoResultRecommendList(List<IndexableObject> noResultRecommendList) {
        this.noResultRecommendList = noResultRecommendList;
    }

    public void setSearchCardInfos(List<SearchCardInfo> searchCardInfos) {
        this.searchCardInfos = searchCardInfos;
    }

    /**
     * Stores the given list references as is, without copying, so later changes to those lists
     * show through this pack.
     */
    public SearchResultPack(List<SearchCardInfo> searchCardInfos, List<IndexableObject> noResultRecommendList) {
        this.searchCardInfos = searchCardInfos;
        this.noResultRecommendList = noResultRecommendList;
    }
}
