/*
 * Registration is explicit and guarded by isRegistered, so register and unregister calls may
 * repeat. For example, register, register, unregister registers once and unregisters once. The
 * listener is set separately and may be null; broadcasts that arrive without one are only logged.
 */
package com.huawei.quickabilitycenter.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.core.content.ContextCompat;

import com.huawei.abilitygallery.util.FaLog;

/**
 * Watches the screen while the quick center shows over the lock screen: the user unlocking it (USER_PRESENT) and the
 * screen going off (SCREEN_OFF), both system broadcasts that only a registered receiver gets.
 */
public class QuickCenterScreenLockReceiver extends BroadcastReceiver {
    private static final String TAG = "QuickCenterScreenLockReceiver";

    private final Context context;

    private ScreenStateListener screenStateListener;

    /**
     * True between a real registration and the next unregister; it makes both calls idempotent.
     */
    private boolean isRegistered;

    public QuickCenterScreenLockReceiver(Context context) {
        this.context = context;
    }

    /**
     * Registers for the unlock and screen-off broadcasts; a second call while registered does nothing.
     */
    public void registerReceiver() {
        if (context == null) {
            FaLog.error(TAG, "registerReceiver context is null");
            return;
        }
        if (isRegistered) {
            return;
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_USER_PRESENT);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        // These are system broadcasts, so the not-exported flag still lets them arrive and keeps
        // out only other apps' broadcasts.
        ContextCompat.registerReceiver(context, this, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
        isRegistered = true;
    }

    /**
     * Unregisters from the context it registered with.
     */
    public void unregisterReceiver() {
        if (context == null || !isRegistered) {
            return;
        }
        try {
            context.unregisterReceiver(this);
        } catch (IllegalArgumentException e) {
            FaLog.error(TAG, "unregisterReceiver IllegalArgumentException");
        }
        // Cleared even when unregistering threw, so the next registerReceiver registers again.
        isRegistered = false;
    }

    public void setScreenStateListener(ScreenStateListener screenStateListener) {
        this.screenStateListener = screenStateListener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) {
            FaLog.error(TAG, "onReceive intent is null");
            return;
        }
        String action = intent.getAction();
        // Logged before the listener check, so broadcasts still show in the log when no listener
        // is set.
        FaLog.info(TAG, "onReceive action: " + action);
        if (screenStateListener == null) {
            return;
        }
        if (Intent.ACTION_USER_PRESENT.equals(action)) {
            screenStateListener.onUserPresent();
        } else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
            screenStateListener.onScreenOff();
        } else {
            // Only the two filtered actions are expected, so other action strings are just logged.
            FaLog.info(TAG, "onReceive other action");
        }
    }

    /**
     * Told when the user unlocks the screen or the screen goes off.
     */
    public interface ScreenStateListener {
        void onUserPresent();

        void onScreenOff();
    }
}
