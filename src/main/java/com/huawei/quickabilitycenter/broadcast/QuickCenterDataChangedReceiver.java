/*
 * Registration happens in the constructor, so a receiver listens from the moment it exists until
 * unregisterReceiver. The static sender needs no instance. Each matching broadcast becomes one
 * processHotLaunch call on the listener given at construction.
 */
package com.huawei.quickabilitycenter.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.core.content.ContextCompat;

import com.huawei.abilitygallery.util.FaLog;

/**
 * Tells the quick center process that its cards changed elsewhere. The application of that process
 * creates one receiver, which registers itself; the edit pages send the broadcast after a change,
 * and the listener marks the next quick center start as a hot launch, so the cards are read from the
 * database again. The broadcast stays inside this app (own package, not exported).
 */
public class QuickCenterDataChangedReceiver extends BroadcastReceiver {
    private static final String TAG = "QuickCenterDataChangedReceiver";

    /**
     * Shared by the sender and the filter, so the two must stay the same string.
     */
    private static final String ACTION_HOT_LAUNCH = "com.huawei.quickabilitycenter.action.HOT_LAUNCH";

    private final Context context;

    private final ProcessStateListener listener;

    public QuickCenterDataChangedReceiver(Context context, ProcessStateListener listener) {
        this.context = context;
        this.listener = listener;
        // RECEIVER_NOT_EXPORTED keeps other apps' broadcasts of this action out.
        ContextCompat.registerReceiver(context, this, new IntentFilter(ACTION_HOT_LAUNCH),
                ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    /**
     * Sends the hot-launch broadcast to this app's processes.
     *
     * @param context context of the sender
     */
    public static void sendHotLaunchBroadcast(Context context) {
        if (context == null) {
            FaLog.error(TAG, "sendHotLaunchBroadcast context is null");
            return;
        }
        Intent intent = new Intent(ACTION_HOT_LAUNCH);
        // The package restriction delivers the intent only to receivers inside this app.
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
        FaLog.info(TAG, "sendHotLaunchBroadcast");
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Guards against a null intent or any other action handed to onReceive.
        if (intent == null || !ACTION_HOT_LAUNCH.equals(intent.getAction())) {
            FaLog.error(TAG, "onReceive unsupported intent");
            return;
        }
        // With a null listener the broadcast has no effect.
        if (listener != null) {
            listener.processHotLaunch();
        }
    }

    /**
     * Unregisters the receiver from the context it registered with.
     */
    public void unregisterReceiver() {
        try {
            // Unregistering twice throws IllegalArgumentException, which is caught, so a repeated
            // call only logs.
            context.unregisterReceiver(this);
        } catch (IllegalArgumentException e) {
            FaLog.error(TAG, "unregisterReceiver IllegalArgumentException");
        }
    }

    /**
     * Told when the quick center data changed, so the process state must be built again.
     */
    public interface ProcessStateListener {
        void processHotLaunch();
    }
}
