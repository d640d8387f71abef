package com.huawei.quickabilitycenter.xiaoyirecommender.entity;

/**
 * 曝光所需的数据结构
 */
public class SuggestionExposeData {
    private String layoutId;
    private String recId;
    /**
     * Starts at -1, so an unset sub id reads as -1 rather than 0. Event starts its subRecId at 0
     * instead.
     */
    private int subRecId = -1;

    /**
     * get layout ID
     *
     * @return layoutId
     */
    public String getLayoutId() {
        return layoutId;
    }

    /**
     * get recommend ID
     *
     * @return recommend ID
     */
    public String getRecId() {
        return recId;
    }

    /**
     * get recommend sub ID
     *
     * @return get recommend sub ID
     */
    public int getSubRecId() {
        return subRecId;
    }

    /**
     * set layout ID
     *
     * @param layoutId layout ID
     */
    public void setLayoutId(String layoutId) {
        this.layoutId = layoutId;
    }

    /**
     * set recommend ID
     *
     * @param recId recommend ID
     */
    public void setRecId(String recId) {
        this.recId = recId;
    }

    /**
     * set recommend sub ID
     *
     * @param subRecId recommend sub ID
     */
    public void setSubRecId(int subRecId) {
        this.subRecId = subRecId;
    }
}
