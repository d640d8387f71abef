/*
 * Stand-in for the awareness engine's com.huawei.hiai.awareness.client.QueryObject: a query type and
 * its arguments.
 */
package com.huawei.hiai.awareness.client;

import android.os.Bundle;

public class QueryObject {
    private final String type;
    private final Bundle args = new Bundle();

    private QueryObject(String type) {
        this.type = type;
    }

    public static QueryObject create(String type) {
        return new QueryObject(type);
    }

    public QueryObject putArg(String key, String value) {
        args.putString(key, value);
        return this;
    }

    public QueryObject putArg(String key, int value) {
        args.putInt(key, value);
        return this;
    }

    public String getType() {
        return type;
    }
}
