/*
 * Stand-in for the awareness engine's com.huawei.hiai.awareness.client.AwarenessEnvelope: the answer to a
 * request, carrying its arguments in a Bundle.
 */
package com.huawei.hiai.awareness.client;

import android.os.Bundle;

public class AwarenessEnvelope {
    private final Bundle args;

    public AwarenessEnvelope(Bundle args) {
        this.args = args;
    }

    public Bundle getArgs() {
        return args;
    }
}
