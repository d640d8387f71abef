/*
 * Implements the SDK facade over a RemoteServiceConnection that is chosen at construction from a
 * metadata flag of the installed decision service app. create binds through bindService and
 * reports the outcome to the caller's listener. dispatchMessage forwards intents directly while
 * bound; otherwise it rebinds and forwards from a pool thread once the connection arrives. release
 * unbinds. isBinded is the shared state: connection callbacks write it and caller threads read it,
 * while locker serialises bind, dispatch and release.
 */
package com.huawei.decision;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;

import java.util.Locale;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

public class DecisionServiceImpl implements DecisionServiceSdk {
    private static final String TAG = "DecisionServiceImpl";

    private static final String SDK_VERSION = "3.0.0";

    /**
     * Used as milliseconds when waiting for a rebind in launchDecision. The connection arrives on
     * the main looper, so this allows the same 3 s as the app's other remote service binds.
     */
    private static final long CONNECT_TIMEOUT = 3000L;

    /**
     * Turned true only by an onConnect callback and false by onDisconnect or a successful release;
     * volatile because the pool thread in launchDecision reads it while connection callbacks write
     * it.
     */
    private volatile boolean isBinded;

    /**
     * Held across the isBinded check and the action that depends on it in bindService,
     * dispatchMessage and release.
     */
    private final Object locker = new Object();

    private String callingPkgName;

    private Context context;

    private RemoteServiceConnection serviceConnection;

    public DecisionServiceImpl(Context context) {
        this.context = context;
        // Dereferences context, so construction fails on null; DecisionServiceSdk.create checks
        // for that first.
        this.callingPkgName = context.getPackageName();
        this.serviceConnection = getServiceConnection(context);
        Logger.info(TAG, "sdk version is " + SDK_VERSION);
    }

    /**
     * 获取ServiceConnection对象
     * @param context 调用者上下文对象
     * @return 与决策服务版本对应的ServiceConnection对象
     */
    private static RemoteServiceConnection getServiceConnection(Context context) {
        // Example: metadata isSupportVersionThree=true gives ServiceConnectionUpgrade, while a
        // false or missing flag, missing metadata or an uninstalled app gives
        // ServiceConnectionDowngrade.
        return isDsAppVersionMatchVersionThree(context) ? new ServiceConnectionUpgrade(context) :
                new ServiceConnectionDowngrade(context);
    }

    /**
     * 判断决策服务的版本是否支持SDK3.0
     * @param context 初始化决策服务的上下文对象
     * @return 是--true  否--false
     */
    private static boolean isDsAppVersionMatchVersionThree(Context context) {
        PackageManager packageManager = context.getPackageManager();
        try {
            ApplicationInfo info = packageManager.getApplicationInfo("com.huawei.recsys",
                    PackageManager.GET_META_DATA);
            boolean isSupportVersionThree = info.metaData != null
                    && info.metaData.getBoolean("isSupportVersionThree");
            Logger.info(TAG, "isSupportVersionThree value is:" + isSupportVersionThree);
            return isSupportVersionThree;
        } catch (PackageManager.NameNotFoundException e) {
            Logger.error(TAG, "decision app name not found");
            return false;
        }
    }

    /**
     * 绑定决策SDK Service
     * @param sdkListener 绑定决策服务回调
     */
    private void bindService(DecisionServiceSdkListener sdkListener) {
        synchronized (locker) {
            // isBinded only turns true in onConnect, so this rejects a create on an instance that
            // is already connected and reports INIT_FAILED_REENTRANT.
            if (isBinded) {
                Logger.warn(TAG, "decision service has been bound, no need to rebind");
                sdkListener.onError(
                        DecisionServiceSdkListener.Error.INIT_FAILED_REENTRANT.getErrorCode(),
                        DecisionServiceSdkListener.Error.INIT_FAILED_REENTRANT.getErrorMsg());
                return;
            }

            // Success is reported only from onConnect, together with this instance; the returned
            // flag is only logged, and the connection's own bind may report errors to sdkListener.
            boolean ret = serviceConnection.bind(context, sdkListener, new RemoteServiceConnection.OnConnectListener() {
                @Override
                public void onConnect() {
                    Logger.info(TAG, "OnConnectListener onConnect");
                    isBinded = true;
                    sdkListener.onSuccess(DecisionServiceImpl.this);
                }

                @Override
                public void onDisconnect() {
                    Logger.info(TAG, "OnConnectListener onDisconnect");
                    // A later drop also reaches the original sdkListener as INIT_FAILED_UNKNOWN
                    // while the connection still holds this listener; the downgrade connection
                    // replaces it on reBind.
                    isBinded = false;
                    sdkListener.onError(DecisionServiceSdkListener.Error.INIT_FAILED_UNKNOWN.getErrorCode(),
                            DecisionServiceSdkListener.Error.INIT_FAILED_UNKNOWN.getErrorMsg());
                }
            });
            Logger.info(TAG, "create result:" + ret);
        }
    }

    private void launchDecision(Intent intent, DecisionCallback callback) {
        Logger.debug(TAG, "launchDecision start");
        // Recreates the connection by the same metadata check the constructor uses.
        if (serviceConnection == null) {
            Logger.warn(TAG, "serviceConnection is null");
            serviceConnection = getServiceConnection(context);
        }

        // Fast path while the link is up; the dispatch result is not passed back.
        if (isBinded) {
            serviceConnection.dispatch(intent, callback);
            return;
        }

        Logger.debug(TAG, "start rebind");
        // Starts with no permits, so the waiting thread blocks until onConnect releases one.
        Semaphore lock = new Semaphore(0, true);
        // dispatchMessage calls this while holding locker, so the blocking wait is moved to a pool
        // thread and the rebind itself is only started here.
        serviceConnection.reBind(context, new RemoteServiceConnection.OnConnectListener() {
            @Override
            public void onConnect() {
                Logger.info(TAG, "OnConnectListener onConnect in launchDecision");
                isBinded = true;
                lock.release();
            }

            @Override
            public void onDisconnect() {
                Logger.info(TAG, "OnConnectListener onDisconnect in launchDecision");
                // A disconnect before any connect releases no permit, so the waiter runs out its
                // timeout and reports onTimeout.
                isBinded = false;
            }
        });

        Runnable runnable = () -> {
            try {
                Logger.info(TAG, "lock tryAcquire");
                // Example: a connection arriving after 1 s releases the permit and the message is
                // dispatched; if none arrives by 3 s, onTimeout is called.
                boolean isAcquired = lock.tryAcquire(CONNECT_TIMEOUT, TimeUnit.MILLISECONDS);
                if (!isAcquired) {
                    Logger.warn(TAG, "connect decision service timeout");
                    if (callback != null) {
                        callback.onTimeout();
                    }
                } else if (isBinded) {
                    Logger.info(TAG, "rebind decision success, start dispatch");
                    serviceConnection.dispatch(intent, callback);
                }
            } catch (InterruptedException e) {
                Logger.error(TAG, "InterruptedException in connect decision service");
                if (callback != null) {
                    callback.onTimeout();
                }
            }
        };
        AsyncTask.THREAD_POOL_EXECUTOR.execute(runnable);
    }

    private void logInvokeMethod(String method) {
        Logger.debug(TAG, String.format(Locale.ENGLISH, "call %s, caller is %s", method, callingPkgName));
    }

    public void create(Intent intent, DecisionServiceSdkListener sdkListener) {
        logInvokeMethod("create");
        if (sdkListener == null) {
            Logger.error(TAG, "sdkListener is null so do not listen");
            return;
        }

        if (context == null) {
            Logger.warn(TAG, "context is null in create decision sdk");
            sdkListener.onError(DecisionServiceSdkListener.Error.INIT_FAILED_INVALID_PARAMS.getErrorCode(),
                    DecisionServiceSdkListener.Error.INIT_FAILED_INVALID_PARAMS.getErrorMsg());
            return;
        }

        if (serviceConnection == null) {
            Logger.warn(TAG, "serviceConnection is null in create decision sdk");
            sdkListener.onError(DecisionServiceSdkListener.Error.INIT_FAILED_INVALID_PARAMS.getErrorCode(),
                    DecisionServiceSdkListener.Error.INIT_FAILED_INVALID_PARAMS.getErrorMsg());
            return;
        }

        this.bindService(sdkListener);
    }

    @Override
    public boolean dispatchMessage(Intent intent, DecisionCallback callback) {
        logInvokeMethod("dispatchMessage");
        // A null callback is allowed and passed through; only a missing intent or connection fails
        // the call.
        if (intent == null || serviceConnection == null) {
            Logger.warn(TAG, "params or serviceConnection is null in dispatchMessage");
            return false;
        }

        synchronized (locker) {
            if (isBinded) {
                Logger.info(TAG, "service is binded, dispatch message start");
                return serviceConnection.dispatch(intent, callback);
            }

            // Returns true once the rebind has started; delivery or timeout is only visible
            // through the callback.
            this.launchDecision(intent, callback);
        }
        return true;
    }

    @Override
    public void release() {
        logInvokeMethod("release");
        if (context == null) {
            Logger.warn(TAG, "context is null in release");
            return;
        }

        synchronized (locker) {
            // An unbound instance has nothing to unbind, so a repeated release does nothing.
            if (!isBinded) {
                Logger.warn(TAG, "decision service is not connecting with current process in disconnect");
                return;
            }

            // isBinded stays true when unbind fails, so a later release can try again.
            if (serviceConnection != null && serviceConnection.unbind(context)) {
                Logger.info(TAG, "serviceConnection unbind finish");
                isBinded = false;
            }
        }
    }

}
