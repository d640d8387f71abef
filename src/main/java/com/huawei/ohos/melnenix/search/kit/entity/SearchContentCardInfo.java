/*
 * Pairs a FaCardInfo with a FaSearchBasicInfo, but the accessor names differ from the fields:
 * getFaCardInfo and setFaCardInfo use contentCardInfo, while getFaSearchBasicInfo and
 * setFaSearchBasicInfo use relatedFa.
 */
package com.huawei.ohos.melnenix.search.kit.entity;

public class SearchContentCardInfo {

    private FaCardInfo contentCardInfo;

    private FaSearchBasicInfo relatedFa;

    public FaCardInfo getFaCardInfo() {
        return contentCardInfo;
    }

    public FaSearchBasicInfo getFaSearchBasicInfo() {
        return relatedFa;
    }

    public void setFaCardInfo(FaCardInfo contentCardInfo) {
        this.contentCardInfo = contentCardInfo;
    }

    public void setFaSearchBasicInfo(FaSearchBasicInfo relatedFa) {
        this.relatedFa = relatedFa;
    }
}
