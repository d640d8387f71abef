/*
 * Pairs two result lists, IndexableObject entries and suggested words; both start null, and the
 * setters keep the caller's list rather than copying it, so later changes to that list show
 * through the getters.
 */
package com.huawei.ohos.melnenix.search.kit.entity;

import java.util.List;

public class RealTimeSearchInfo {

    private List<IndexableObject> faBasicInfoList;

    private List<String> suggestedWordList;

    public List<IndexableObject> getFaBasicInfoList() {
        return faBasicInfoList;
    }

    public List<String> getSuggestedWordList() {
        return suggestedWordList;
    }

    public void setFaBasicInfoList(List<IndexableObject> faBasicInfoList) {
        this.faBasicInfoList = faBasicInfoList;
    }

    public void setSuggestedWordList(List<String> suggestedWordList) {
        this.suggestedWordList = suggestedWordList;
    }
}
