/*
 * Top-level reply object; content is null when the reply JSON has no content key, so callers must
 * check it before reading further.
 */
package com.huawei.abilitygallery.support.strategy.deviceservice.bean;

/**
 * A reply of the decision service, parsed with Gson: {"content":{"contentDatas":[...]}}.
 */
public class ResDsBean {
    private ResDsContentBean content;

    public ResDsContentBean getContent() {
        return content;
    }

    public void setContent(ResDsContentBean content) {
        this.content = content;
    }
}
