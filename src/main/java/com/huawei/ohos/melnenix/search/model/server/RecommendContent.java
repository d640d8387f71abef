/*
 * Pairs a content id with its AbilityBasicInfo detail. AbilityBasicInfo has its own contentId, and
 * nothing here keeps the two equal.
 */
package com.huawei.ohos.melnenix.search.model.server;

public class RecommendContent {
    private String contentId;
    private AbilityBasicInfo detail;

    public String getContentId() {
        return contentId;
    }

    public AbilityBasicInfo getDetail() {
        return detail;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    public void setDetail(AbilityBasicInfo detail) {
        this.detail = detail;
    }
}
