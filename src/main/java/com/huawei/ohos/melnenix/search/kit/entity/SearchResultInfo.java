/*
 * Holds the lists a search returns: the regular hits and, apart from them, recommendations for a
 * query that found nothing. Both are stored by reference and stay null until set.
 */
package com.huawei.ohos.melnenix.search.kit.entity;

import java.util.List;

/**
 * 描述：搜索统一返回结果集合
 */
public class SearchResultInfo {
    /**
     * 命中无内容推荐
     */
    private List<IndexableObject> noResultRecommendList;

    /**
     * 搜索结果实体
     */
    private List<IndexableObject> resultList;

    public List<IndexableObject> getNoResultRecommendList() {
        return noResultRecommendList;
    }

    public List<IndexableObject> getResultList() {
        return resultList;
    }

    public void setNoResultRecommendList(List<IndexableObject> noResultRecommendList) {
        this.noResultRecommendList = noResultRecommendList;
    }

    /**
     * Nothing here ties the two lists together, so either, both or neither may be filled.
     */
    public void setResultList(List<IndexableObject> resultList) {
        this.resultList = resultList;
    }
}
