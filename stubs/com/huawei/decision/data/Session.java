/*
 * Stand-in for the decision SDK's message session bean com.huawei.decision.data.Session (serialised with
 * Gson; its field names are the JSON keys that the tree's DataTransformationUtil reads).
 */
package com.huawei.decision.data;

public class Session {
    private String messageName;
    private String sender;
    private String receiver;
    private String appId;
    private String sessionId;
    private String locate;
    private String version;
    private String deviceId;

    public Session() {
    }

    public void setMessageName(String messageName) {
        this.messageName = messageName;
    }

    public String getSender() {
        return sender;
    }

    public void setSender(String sender) {
        this.sender = sender;
    }

    public String getReceiver() {
        return receiver;
    }

    public void setReceiver(String receiver) {
        this.receiver = receiver;
    }

    void setAppId(String appId) {
        this.appId = appId;
    }

    void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    void setLocate(String locate) {
        this.locate = locate;
    }

    void setVersion(String version) {
        this.version = version;
    }

    void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }
}
