/*
 * Form intent data for a content card holds per-entry content data, card-wide element parameters,
 * a list of Interaction links and a FormRelateFaInfo object. ContentFormData wraps one list of
 * FormParameter values, the same type as the card-wide list.
 */
package com.huawei.ohos.melnenix.search.kit.entity;

import java.util.List;

/**
 * ContentCardFormIntentInfo
 *
 */
public class ContentCardFormIntentInfo {
    private List<ContentFormData> contentDataList;
    private FormRelateFaInfo formRelateFaInfo;
    /**
     * Card-level FormParameter list, kept apart from the elementParams held by each
     * ContentFormData entry.
     */
    private List<FormParameter> globalElementParams;
    private List<Interaction> linkList;

    /**
     * Returns the stored list itself, or null when never set.
     */
    public List<ContentFormData> getContentDataList() {
        return contentDataList;
    }

    public FormRelateFaInfo getFormRelateFaInfo() {
        return formRelateFaInfo;
    }

    public List<FormParameter> getGlobalElementParams() {
        return globalElementParams;
    }

    public List<Interaction> getLinkList() {
        return linkList;
    }

    public void setContentDataList(List<ContentFormData> contentDataList) {
        this.contentDataList = contentDataList;
    }

    public void setFormRelateFaInfo(FormRelateFaInfo formRelateFaInfo) {
        this.formRelateFaInfo = formRelateFaInfo;
    }

    public void setGlobalElementParams(List<FormParameter> globalElementParams) {
        this.globalElementParams = globalElementParams;
    }

    public void setLinkList(List<Interaction> linkList) {
        this.linkList = linkList;
    }

    /**
     * ContentFormData
     *
     */
    public static class ContentFormData {
        /**
         * Each content entry carries its own FormParameter list, which may be null.
         */
        private List<FormParameter> elementParams;

        public List<FormParameter> getElementParams() {
            return elementParams;
        }

        public void setElementParams(List<FormParameter> elementParams) {
            this.elementParams = elementParams;
        }
    }
}
