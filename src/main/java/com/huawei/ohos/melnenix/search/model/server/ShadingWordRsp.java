/*
 * Response bean extending RspBean with a list of ShadingWordContent entries. The list is stored
 * and returned as given, and is null until set.
 */
package com.huawei.ohos.melnenix.search.model.server;

import java.util.List;

public class ShadingWordRsp extends RspBean {
    private List<ShadingWordContent> shadingWordContents;

    public List<ShadingWordContent> getShadingWordContents() {
        return shadingWordContents;
    }

    public void setShadingWordContents(List<ShadingWordContent> shadingWordContents) {
        this.shadingWordContents = shadingWordContents;
    }
}
