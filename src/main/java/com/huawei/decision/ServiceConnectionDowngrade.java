/*
 * Connects to the decision service through an IDecision binder and converts between the SDK's
 * intent/JSON form and that binder's map form. dispatch parses the content and session extras and
 * calls executeEvent. queryFusionFeature on devices without AI data support goes through
 * AwarenessProxy instead. Each request gets its own DecisionInnerCallback. With a positive
 * timeout, the caller's callback is stored in callbackLists and a timeout task is posted on the
 * main looper; whichever of reply or timeout first takes the callback under the inner callback's
 * lock wins. decisionApi, set and cleared by the ServiceConnection, shows whether the binder is
 * usable.
 */
package com.huawei.decision;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.RemoteException;
import android.os.SystemClock;
import android.util.ArrayMap;

import com.google.gson.JsonArray;

import com.huawei.common.service.IDecision;
import com.huawei.decision.util.DataTransformationUtil;
import com.huawei.decision.util.JsonUtil;
import com.huawei.decision.util.VersionCapabilityUtil;

import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class ServiceConnectionDowngrade extends RemoteServiceConnection {
    private static final String TAG = "ServiceConnectionDowngrade";

    /**
     * Non-null only between onServiceConnected and a disconnect or unbind; volatile because
     * dispatch can run on a pool thread while connection callbacks write it.
     */
    private volatile IDecision decisionApi = null;

    /**
     * Pending callbacks keyed by the callback's toString; an entry exists only while a timed
     * request waits, and its presence blocks another dispatch with the same key.
     */
    private ConcurrentHashMap<String, DecisionCallback> callbackLists;

    private Context appContext;

    /**
     * Replaced by each bind or reBind, so connection events go only to the most recent listener.
     */
    private OnConnectListener connectListener;

    /**
     * Timeout tasks run on the main looper and are posted with the request's inner callback as
     * token, so that callback can cancel them.
     */
    private Handler looperHandler;

    private ServiceConnection decisionConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder binder) {
            Logger.info(TAG, "connected.");
            decisionApi = IDecision.Stub.asInterface(binder);

            if (connectListener != null) {
                connectListener.onConnect();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            decisionApi = null;
            if (connectListener != null) {
                connectListener.onDisconnect();
            }

            Logger.info(TAG, "disconnect.");
        }
    };

    public ServiceConnectionDowngrade(Context context) {
        callbackLists = new ConcurrentHashMap<String, DecisionCallback>();
        // Calls getMainLooper, so context must be non-null.
        looperHandler = new Handler(context.getMainLooper());
        appContext = context;
    }

    @Override
    public boolean dispatch(Intent intent, DecisionCallback callback) {
        if (decisionApi == null || intent == null) {
            Logger.warn(TAG, "decisionApi is null in dispatch");
            return false;
        }
        // The timeout comes from the contentDatas array in the content extra; a value of zero or
        // less arms no timer.
        final JsonArray contentDatas = DataTransformationUtil.parserArrayValueOf(intent.getStringExtra("content"),
                "contentDatas");
        final long dispatchTimeOut = DataTransformationUtil.getTimeOutValueOfContentDatas(contentDatas);

        Logger.info(TAG, String.format(Locale.ENGLISH, "dispatch timeout is:%d", dispatchTimeOut));
        // A null callback has no ID and is never tracked; two callbacks with equal toString count
        // as the same event.
        final String callbackID = callback != null ? callback.toString() : null;
        // Example: dispatching again with a callback whose earlier timed request is still pending
        // returns false without calling the service.
        if (callbackID != null && callbackLists.get(callbackID) != null) {
            Logger.error(TAG, "The same event in callList ");
            return false;
        }

        final String messageName = DataTransformationUtil.parserPrimitiveValueOf(intent.getStringExtra("session"),
                "messageName");
        // Only queryFusionFeature on a device without AI data support takes the awareness path;
        // every other message goes to the bound service.
        final boolean isNeedQueryForCa = "queryFusionFeature".equals(messageName)
                && !VersionCapabilityUtil.isSupportAiData(appContext);

        // Replies from the service get reformatted, while replies from the awareness path are
        // serialised unchanged.
        final DecisionInnerCallback innerCallback = getDecisionInnerCallback(callbackID, !isNeedQueryForCa);

        if (isNeedQueryForCa) {
            return executeEventForCa(callbackID, dispatchTimeOut, callback, intent, innerCallback);
        }

        innerCallback.setResultCallback(callback);

        // A null callback or a timeout of 0 or less arms no timer and adds no map entry, so only
        // the reply ends such a request.
        if (callback != null && dispatchTimeOut > 0) {
            callbackLists.put(callbackID, callback);
            looperHandler.postAtTime(() -> {
                // Clearing first drops any reply after the timeout. Removing from the map makes
                // timeout and result mutually exclusive; both happen under the inner callback's
                // lock, so a reply that removed the entry first still finds its callback.
                DecisionCallback resultCallback;
                synchronized (innerCallback) {
                    innerCallback.clearResultCallback();
                    resultCallback = callbackLists.remove(callbackID);
                }
                if (resultCallback != null) {
                    resultCallback.onTimeout();
                }
            }, innerCallback, SystemClock.uptimeMillis() + dispatchTimeOut);
        }

        // The timer is armed before the call, so even a very fast reply finds the map entry and
        // cancels the task.
        return executeEvent(intent, contentDatas, innerCallback);
    }

    private DecisionInnerCallback getDecisionInnerCallback(String callbackID, boolean isNeedFormat) {
        return new DecisionInnerCallback() {
            @Override
            public void onResult(Map result) throws RemoteException {
                Logger.debug(TAG, "DecisionInnerCallback onResult");
                // Cancelling this request's timeout task and removing the entry first means
                // onTimeout is skipped. A result after a timeout leaves the map untouched.
                // Read once into a local under the lock the timeout takes, so a concurrent clear
                // cannot null it between the removal and the call.
                DecisionCallback currentCallback;
                synchronized (this) {
                    if (callbackID != null && resultCallback != null) {
                        looperHandler.removeCallbacksAndMessages(this);
                        callbackLists.remove(callbackID);
                    }
                    currentCallback = resultCallback;
                }
                if (currentCallback == null) {
                    Logger.error(TAG, "resultCallback is null");
                    return;
                }

                if (isNeedFormat) {
                    // Service replies go through formatDowngradeDataToUpgrade and reach the caller
                    // as a JSON string.
                    currentCallback.onResult(DataTransformationUtil.formatDowngradeDataToUpgrade(result));
                } else {
                    currentCallback.onResult(JsonUtil.beanToJson(result));
                }
            }
        };
    }

    private boolean executeEvent(Intent intent, JsonArray contentDatas,
            DecisionInnerCallback innerCallback) {
        // Converts the intent and the parsed content into the map layout that the binder's
        // executeEvent takes.
        final ArrayMap<String, Object> contentMap = DataTransformationUtil.formatUpgradeDataToDowngrade(intent,
                contentDatas);
        try {
            decisionApi.executeEvent(contentMap, innerCallback);

            return true;
        } catch (Exception e) {
            Logger.error(TAG, "Exception in execute event");

            return false;
        }
    }

    /**
     * 查询事件在SDK2.0版本分发逻辑兼容SDK3.0接口
     * @param callbackId 数据回调ID
     * @param timeOut    超时时间
     * @param callback   查询数据成功失败回调
     * @param intent     端侧查询事件Intent
     * @param innerCallback 端侧查询回调
     * @return 查询事件执行成功与否
     */
    private boolean executeEventForCa(final String callbackId, final long timeOut, final DecisionCallback callback,
            final Intent intent, final DecisionInnerCallback innerCallback) {
        Logger.info(TAG, "need to query fusion feature for ca");
        // The caller's callback is attached before the query starts, since AwarenessProxy delivers
        // its result through innerCallback.
        innerCallback.setResultCallback(callback);
        final AwarenessProxy awarenessProxy = new AwarenessProxy();

        // compatible sdk v2 and 3.0, query event for ca needs timeout mechanism
        if (callback != null && timeOut > 0) {
            callbackLists.put(callbackId, callback);
            looperHandler.postAtTime(() -> {
                final DecisionCallback resultCallback;
                synchronized (innerCallback) {
                    innerCallback.clearResultCallback();
                    resultCallback = callbackLists.remove(callbackId);
                }
                if (resultCallback != null) {
                    resultCallback.onTimeout();
                    // On timeout the awareness link is closed too, abandoning the pending reply,
                    // which the cleared callback would drop anyway.
                    awarenessProxy.disconnectAwareness();
                }
            }, innerCallback, SystemClock.uptimeMillis() + timeOut);
        }

        try {
            // Connecting and replying are asynchronous, so true only means the query was started;
            // a throw while starting gives false.
            awarenessProxy.queryFusionFeature(intent.getStringExtra("session"), appContext, innerCallback);
            return true;
        } catch (Throwable e) {
            Logger.error(TAG, "awarenessManager dispatch error.");
            return false;
        }
    }

    @Override
    public boolean bind(Context context, DecisionServiceSdkListener sdkListener, OnConnectListener connectListener) {
        Logger.info(TAG, "bind start");
        if (context == null) {
            Logger.warn(TAG, "context is null in bind");
            sdkListener.onError(DecisionServiceSdkListener.Error.INIT_FAILED_INVALID_PARAMS.getErrorCode(),
                    DecisionServiceSdkListener.Error.INIT_FAILED_INVALID_PARAMS.getErrorMsg());
            return false;
        }

        // A held binder means a live connection, so a second bind is rejected as reentrant.
        if (decisionApi != null) {
            Logger.warn(TAG, "decisionApi is not null, should not init again");
            sdkListener.onError(DecisionServiceSdkListener.Error.INIT_FAILED_REENTRANT.getErrorCode(),
                    DecisionServiceSdkListener.Error.INIT_FAILED_REENTRANT.getErrorMsg());
            return false;
        }

        // Set before binding so the onServiceConnected that follows reaches this listener.
        this.connectListener = connectListener;

        final Intent intent = DataTransformationUtil.generateDecisionServiceAction();

        try {
            // BIND_AUTO_CREATE starts the service if needed; decisionApi is set only later, in
            // onServiceConnected.
            boolean ret = context.bindService(intent, decisionConnection, Context.BIND_AUTO_CREATE);
            Logger.info(TAG, "ret = " + ret);
            return ret;
        } catch (SecurityException e) {
            Logger.error(TAG, "SecurityException in bindService");
            sdkListener.onError(DecisionServiceSdkListener.Error.INIT_FAILED_UNKNOWN.getErrorCode(),
                    DecisionServiceSdkListener.Error.INIT_FAILED_UNKNOWN.getErrorMsg());
            return false;
        }
    }

    @Override
    public boolean reBind(Context context, OnConnectListener connectListener) {
        Logger.debug(TAG, "bind start");
        // Unlike bind, a refusal here calls no listener, so a caller waiting on connectListener
        // gets no event.
        if (decisionApi != null) {
            Logger.warn(TAG, "decisionApi is not null, should not init again");
            return false;
        }

        this.connectListener = connectListener;

        final Intent intent = DataTransformationUtil.generateDecisionServiceAction();

        try {
            boolean ret = context.bindService(intent, decisionConnection, Context.BIND_AUTO_CREATE);
            Logger.info(TAG, "ret = " + ret);
            return ret;
        } catch (SecurityException e) {
            // A security failure is only logged and returned as false, with no listener call.
            Logger.error(TAG, "SecurityException in bindService");
            return false;
        }
    }

    @Override
    public boolean unbind(Context context) {
        if (context == null) {
            Logger.warn(TAG, "context is null in unbind");
            return false;
        }
        try {
            // unbindService throws IllegalArgumentException when this connection is not
            // registered, which maps to false.
            context.unbindService(decisionConnection);
            // Cleared here because unbinding does not deliver onServiceDisconnected, so
            // connectListener is not told either.
            decisionApi = null;

            return true;
        } catch (IllegalArgumentException e) {
            Logger.error(TAG, "IllegalArgumentException in disconnect");
            return false;
        }
    }

}
