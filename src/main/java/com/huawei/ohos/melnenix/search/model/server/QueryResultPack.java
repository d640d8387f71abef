/*
 * Pairs a list of BaseSearchItem results with a list of suggested words. The constructor and
 * setters store the list references they are given, so later changes to those lists show through
 * this object.
 */
package com.huawei.ohos.melnenix.search.model.server;

import app.search.model.BaseSearchItem;

import java.util.List;

public class QueryResultPack {
    private List<BaseSearchItem> searchCardInfos;
    private List<String> suggestedWordList;

    public QueryResultPack(List<BaseSearchItem> searchCardInfos, List<String> suggestedWordList) {
        this.searchCardInfos = searchCardInfos;
        this.suggestedWordList = suggestedWordList;
    }

    public List<BaseSearchItem> getSearchCardInfos() {
        return searchCardInfos;
    }

    public List<String> getSuggestedWordList() {
        return suggestedWordList;
    }

    public void setSearchCardInfos(List<BaseSearchItem> searchCardInfos) {
        this.searchCardInfos = searchCardInfos;
    }

    public void setSuggestedWordList(List<String> suggestedWordList) {
        this.suggestedWordList = suggestedWordList;
    }
}
