/*
 * Wraps the list of request entries so that Gson serialises it under contentDatas.
 */
package com.huawei.abilitygallery.support.strategy.deviceservice.bean;

import java.util.ArrayList;

/**
 * The "content" extra of a request to the decision service: {"contentDatas":[...]}.
 */
public class ReqDsContentBean {
    /**
     * Null unless set, and by default Gson then leaves the key out of the JSON.
     */
    private ArrayList<ReqDsContentDataBean> contentDatas;

    public ArrayList<ReqDsContentDataBean> getContentDatas() {
        return contentDatas;
    }

    public void setContentDatas(ArrayList<ReqDsContentDataBean> contentDatas) {
        this.contentDatas = contentDatas;
    }
}
