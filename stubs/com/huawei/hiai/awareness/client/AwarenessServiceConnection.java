/*
 * Stand-in for the awareness engine's connection callback
 * com.huawei.hiai.awareness.client.AwarenessServiceConnection.
 */
package com.huawei.hiai.awareness.client;

public interface AwarenessServiceConnection {
    void onConnected();

    void onDisconnected();
}
