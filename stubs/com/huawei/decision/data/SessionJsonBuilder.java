/*
 * Stand-in for the decision SDK's com.huawei.decision.data.SessionJsonBuilder: fills a Session and
 * writes it as JSON with Gson.
 */
package com.huawei.decision.data;

import com.google.gson.Gson;

public class SessionJsonBuilder {
    private final Session session = new Session();

    public SessionJsonBuilder() {
    }

    public SessionJsonBuilder messageName(String messageName) {
        session.setMessageName(messageName);
        return this;
    }

    public SessionJsonBuilder sender(String sender) {
        session.setSender(sender);
        return this;
    }

    public SessionJsonBuilder receiver(String receiver) {
        session.setReceiver(receiver);
        return this;
    }

    public SessionJsonBuilder appId(String appId) {
        session.setAppId(appId);
        return this;
    }

    public SessionJsonBuilder sessionId(String sessionId) {
        session.setSessionId(sessionId);
        return this;
    }

    public SessionJsonBuilder locate(String locate) {
        session.setLocate(locate);
        return this;
    }

    public SessionJsonBuilder version(String version) {
        session.setVersion(version);
        return this;
    }

    public SessionJsonBuilder deviceId(String deviceId) {
        session.setDeviceId(deviceId);
        return this;
    }

    public String buildJson() {
        return new Gson().toJson(session);
    }
}
