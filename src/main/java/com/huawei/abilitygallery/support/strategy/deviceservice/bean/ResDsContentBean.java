/*
 * Holds a reply's entries in the order of the JSON array; the list is null, not empty, when the
 * reply omits contentDatas.
 */
package com.huawei.abilitygallery.support.strategy.deviceservice.bean;

import java.util.List;

/**
 * The content of a decision service reply: its list of content data entries.
 */
public class ResDsContentBean {
    private List<ResDsContentDataBean> contentDatas;

    public List<ResDsContentDataBean> getContentDatas() {
        return contentDatas;
    }

    public void setContentDatas(List<ResDsContentDataBean> contentDatas) {
        this.contentDatas = contentDatas;
    }
}
