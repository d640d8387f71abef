/*
 * Names one message to or from the decision service by name and namespace, and is shared by
 * request and reply entries.
 */
package com.huawei.abilitygallery.support.strategy.deviceservice.bean;

/**
 * Header of one content data entry exchanged with the decision service, e.g.
 * {"name":"queryRules","namespace":"Rules"}. Replies carry the response name here
 * (queryRulesRsp, queryRulesResultRsp).
 */
public class DsHeader {
    /**
     * Gson maps the JSON keys name and namespace directly to these fields, so renaming the fields
     * changes the wire format.
     */
    private String name;

    private String namespace;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNamespace() {
        return namespace;
    }

    public void setNamespace(String namespace) {
        this.namespace = namespace;
    }
}
