/*
 * The constructor starts an asynchronous bind. keyguardService stays null until onServiceConnected
 * and returns to null on disconnect or unbind, so setOccluded calls outside that window are logged
 * and dropped. isBound records only whether bindService accepted the request; unBindService relies
 * on it so each successful bind is undone at most once.
 */
package com.huawei.quickabilitycenter.utils.manager;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import com.android.internal.policy.IKeyguardService;
import com.huawei.abilitygallery.util.FaLog;

/**
 * Binds the system keyguard service (the system UI's KeyguardService) for the quick center page, so the page can tell
 * the keyguard that it no longer covers it before it goes away. Where the system UI does not let this app bind it, or
 * has no such service, the page works without it and each call is logged and dropped.
 */
public class QuickKeyguardServiceManager {
    private static final String TAG = "QuickKeyguardServiceManager";

    private static final String KEYGUARD_PACKAGE = "com.android.systemui";

    private static final String KEYGUARD_SERVICE_CLASS = "com.android.systemui.keyguard.KeyguardService";

    /**
     * The application context is preferred so the binding does not keep the activity alive; the
     * activity itself is used only if that is null.
     */
    private final Context context;

    private IKeyguardService keyguardService;

    private boolean isBound;

    private final ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            if (service == null) {
                FaLog.error(TAG, "onServiceConnected keyguard service binder is null");
                return;
            }
            // asInterface turns the raw binder into the keyguard interface used by setOccluded.
            keyguardService = IKeyguardService.Stub.asInterface(service);
            FaLog.info(TAG, "onServiceConnected keyguard service");
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            FaLog.info(TAG, "onServiceDisconnected keyguard service");
            keyguardService = null;
        }
    };

    /**
     * Binds the keyguard service at once.
     *
     * @param activity the quick center page
     */
    public QuickKeyguardServiceManager(Activity activity) {
        context = activity.getApplicationContext() != null ? activity.getApplicationContext() : activity;
        bindService();
    }

    private void bindService() {
        Intent intent = new Intent();
        intent.setComponent(new ComponentName(KEYGUARD_PACKAGE, KEYGUARD_SERVICE_CLASS));
        try {
            // bindService throws SecurityException when this app may not bind the service, and
            // returns false when no such service exists; both leave isBound false.
            isBound = context.bindService(intent, connection, Context.BIND_AUTO_CREATE);
        } catch (SecurityException e) {
            FaLog.error(TAG, "bindService keyguard service SecurityException");
            isBound = false;
        }
        if (!isBound) {
            FaLog.error(TAG, "bindService keyguard service is not available");
        }
    }

    /**
     * Tells the keyguard whether this page covers it.
     *
     * @param isOccluded whether the page covers the keyguard
     * @param isAnimate  whether the keyguard animates the change
     */
    public void setOccluded(boolean isOccluded, boolean isAnimate) {
        // Copied to a local so a disconnect that clears the field between the check and the call
        // cannot cause a null dereference.
        IKeyguardService service = keyguardService;
        if (service == null) {
            FaLog.error(TAG, "setOccluded keyguard service is not connected");
            return;
        }
        try {
            service.setOccluded(isOccluded, isAnimate);
            FaLog.info(TAG, "setOccluded " + isOccluded);
        } catch (RemoteException e) {
            FaLog.error(TAG, "setOccluded RemoteException");
        }
    }

    /**
     * Unbinds the keyguard service.
     */
    public void unBindService() {
        // Unbinding a connection that was never bound throws, so only a successful bind is undone.
        if (!isBound) {
            return;
        }
        try {
            context.unbindService(connection);
        } catch (IllegalArgumentException e) {
            FaLog.error(TAG, "unBindService IllegalArgumentException");
        }
        isBound = false;
        // Cleared here because no disconnect callback follows an unbind, so the stale proxy would
        // otherwise stay in use.
        keyguardService = null;
    }
}
