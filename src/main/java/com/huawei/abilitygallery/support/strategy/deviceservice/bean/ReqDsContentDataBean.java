/*
 * Pairs a DsHeader with a Gson JsonObject payload to form one request entry; the payload is passed
 * through as given.
 */
package com.huawei.abilitygallery.support.strategy.deviceservice.bean;

import com.google.gson.JsonObject;

/**
 * One request entry sent to the decision service: a header naming the message and a json payload,
 * e.g. {"header":{"name":"RegisterRules","namespace":"Rules"},"payload":{"ruleGroups":[...]}}.
 */
public class ReqDsContentDataBean {
    private DsHeader header;

    /**
     * A Gson tree rather than a typed bean, so each message can carry its own payload shape.
     */
    private JsonObject payload;

    public DsHeader getHeader() {
        return header;
    }

    public void setHeader(DsHeader header) {
        this.header = header;
    }

    public JsonObject getPayload() {
        return payload;
    }

    public void setPayload(JsonObject payload) {
        this.payload = payload;
    }
}
