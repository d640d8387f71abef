/*
 * Stand-in for the awareness engine's com.huawei.hiai.awareness.client.AwarenessRequest: a query of one
 * named capability and the receiver of its answer.
 */
package com.huawei.hiai.awareness.client;

public class AwarenessRequest {
    private final String name;
    private final QueryObject query;
    private final OnEnvelopeReceiver receiver;

    private AwarenessRequest(String name, QueryObject query, OnEnvelopeReceiver receiver) {
        this.name = name;
        this.query = query;
        this.receiver = receiver;
    }

    public static AwarenessRequest buildQuery(String name, QueryObject query, OnEnvelopeReceiver receiver) {
        return new AwarenessRequest(name, query, receiver);
    }

    public String getName() {
        return name;
    }

    public QueryObject getQuery() {
        return query;
    }

    public OnEnvelopeReceiver getReceiver() {
        return receiver;
    }
}
