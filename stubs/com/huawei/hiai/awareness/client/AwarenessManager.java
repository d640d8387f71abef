/*
 * Stand-in for the awareness engine client com.huawei.hiai.awareness.client.AwarenessManager. The
 * awareness engine is a device service that this host lacks: connecting succeeds at once (reported on the
 * main thread), and a query is answered with no recorded content (an empty Bundle), since no records are
 * kept here.
 */
package com.huawei.hiai.awareness.client;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;
import android.util.Log;

public class AwarenessManager {
    private static final String TAG = "AwarenessManager";

    private final Handler handler;
    private volatile boolean connected;
    private AwarenessServiceConnection connection;

    public AwarenessManager(Context context) {
        handler = new Handler(context == null ? Looper.getMainLooper() : context.getMainLooper());
    }

    public boolean connectService(AwarenessServiceConnection connection) {
        if (connection == null) {
            return false;
        }
        this.connection = connection;
        handler.post(() -> {
            if (this.connection == connection) {
                connected = true;
                connection.onConnected();
            }
        });
        return true;
    }

    public void disconnectService() {
        AwarenessServiceConnection old = connection;
        connection = null;
        if (connected && old != null) {
            connected = false;
            handler.post(old::onDisconnected);
        }
        connected = false;
    }

    public boolean isConnected() {
        return connected;
    }

    public boolean dispatch(AwarenessRequest request) {
        if (!connected || request == null || request.getReceiver() == null) {
            return false;
        }
        Log.i(TAG, "query " + request.getName() + (request.getQuery() == null ? "" : " " + request.getQuery().getType())
                + ": no records");
        handler.post(() -> {
            try {
                request.getReceiver().onReceive(new AwarenessEnvelope(new Bundle()));
            } catch (RemoteException e) {
                Log.e(TAG, "receiver failed for " + request.getName());
            }
        });
        return true;
    }
}
