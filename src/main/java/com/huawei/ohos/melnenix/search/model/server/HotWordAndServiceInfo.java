/*
 * Bundles two independent results, a HotServiceRsp and a ShadingWordRsp, each paired with its own
 * int code and message, plus one shared description. Nothing here ties a code to its response
 * object, so a response may be null whatever its code holds.
 */
package com.huawei.ohos.melnenix.search.model.server;

public class HotWordAndServiceInfo {
    private String desc;
    /**
     * Unset, this code reads 0, the same value as RspBean.OK, so a default instance looks
     * successful.
     */
    private int hotServiceCode;
    private String hotServiceMessage;
    private HotServiceRsp hotServiceRsp;
    private ShadingWordRsp shadingWordRsp;
    /**
     * Like hotServiceCode, this reads 0 until set, which matches RspBean.OK.
     */
    private int shadingWordRspCode;
    private String shadingWordRspMessage;

    public String getDesc() {
        return desc;
    }

    public int getHotServiceCode() {
        return hotServiceCode;
    }

    public String getHotServiceMessage() {
        return hotServiceMessage;
    }

    public HotServiceRsp getHotServiceRsp() {
        return hotServiceRsp;
    }

    public ShadingWordRsp getShadingWordRsp() {
        return shadingWordRsp;
    }

    public int getShadingWordRspCode() {
        return shadingWordRspCode;
    }

    public String getShadingWordRspMessage() {
        return shadingWordRspMessage;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setHotServiceCode(int hotServiceCode) {
        this.hotServiceCode = hotServiceCode;
    }

    public void setHotServiceMessage(String hotServiceMessage) {
        this.hotServiceMessage = hotServiceMessage;
    }

    public void setHotServiceRsp(HotServiceRsp hotServiceRsp) {
        this.hotServiceRsp = hotServiceRsp;
    }

    public void setShadingWordRsp(ShadingWordRsp shadingWordRsp) {
        this.shadingWordRsp = shadingWordRsp;
    }

    public void setShadingWordRspCode(int shadingWordRspCode) {
        this.shadingWordRspCode = shadingWordRspCode;
    }

    public void setShadingWordRspMessage(String shadingWordRspMessage) {
        this.shadingWordRspMessage = shadingWordRspMessage;
    }
}
