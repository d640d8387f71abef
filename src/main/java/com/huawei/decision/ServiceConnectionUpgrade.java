/*
 * Binds to the remote decision service and forwards dispatched requests to it, handing each reply
 * or a timeout to the caller's DecisionCallback. bind or reBind start an asynchronous binding, and
 * the decisionConnection callbacks then set or clear decisionApi, which dispatch requires to be
 * non-null. dispatch wraps the caller's callback in an inner callback. When a timeout applies, it
 * records the callback in callbackLists and posts a timeout task on the main looper. It then sends
 * the request to decisionApi, or through an AwarenessProxy for queryFusionFeature on devices
 * without AI data support. The reply path and the timeout task lock the same inner callback object
 * and both remove the map entry, so whichever runs first decides what the caller receives.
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

import com.huawei.common.service.IDecision;
import com.huawei.decision.util.DataTransformationUtil;
import com.huawei.decision.util.JsonUtil;
import com.huawei.decision.util.VersionCapabilityUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class ServiceConnectionUpgrade extends RemoteServiceConnection {
    private static final String TAG = "ServiceConnectionUpgrade";

    /**
     * Set only from onServiceConnected and cleared on disconnect or unbind; volatile because the
     * binder callbacks and the callers of bind and dispatch may run on different threads.
     */
    private volatile IDecision decisionApi = null;

    /**
     * Listener from the latest bind or reBind call; a later call replaces it.
     */
    private OnConnectListener serviceConnectListener;

    /**
     * One connection object shared by bind, reBind and unbind, so unbindService releases the same
     * binding that bindService created.
     */
    private ServiceConnection decisionConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            Logger.info(TAG, "connected.");
            decisionApi = IDecision.Stub.asInterface(service);
            if (serviceConnectListener != null) {
                serviceConnectListener.onConnect();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Runs when the bound service is lost; dispatch returns false from then until
            // onServiceConnected runs again.
            decisionApi = null;
            if (serviceConnectListener != null) {
                serviceConnectListener.onDisconnect();
            }
            Logger.info(TAG, "disconnect.");
        }
    };

    /**
     * Bound to the main looper, so timeout tasks run on the main thread; each request's inner
     * callback object is the token used to post and cancel its task.
     */
    private Handler looperHandler;

    /**
     * Requests that have a timeout, keyed by their callback's toString(); an entry lives only from
     * dispatch until the first of reply or timeout.
     */
    private ConcurrentHashMap<String, DecisionCallback> callbackLists = new ConcurrentHashMap<>();

    private Context appContext;

    /**
     * The context is kept for the AI data capability check and for awareness queries.
     */
    public ServiceConnectionUpgrade(Context context) {
        looperHandler = new Handler(context.getMainLooper());
        appContext = context;
    }

    /**
     * Returns the result of bindService, not whether the connection is up; decisionApi is set
     * later in onServiceConnected. A null context, an existing connection or a SecurityException
     * is reported to listener and returns false.
     */
    @Override
    public boolean bind(Context context, DecisionServiceSdkListener listener, OnConnectListener callback) {
        Logger.info(TAG, "bind start");
        if (context == null) {
            Logger.warn(TAG, "context is null in bind");
            listener.onError(DecisionServiceSdkListener.Error.INIT_FAILED_INVALID_PARAMS.getErrorCode(),
                    DecisionServiceSdkListener.Error.INIT_FAILED_INVALID_PARAMS.getErrorMsg());
            return false;
        }
        // Refuses to bind again while a connection is already up.
        if (decisionApi != null) {
            Logger.warn(TAG, "decisionApi is not null, should not init again");
            listener.onError(DecisionServiceSdkListener.Error.INIT_FAILED_REENTRANT.getErrorCode(),
                    DecisionServiceSdkListener.Error.INIT_FAILED_REENTRANT.getErrorMsg());
            return false;
        }
        serviceConnectListener = callback;

        Intent intent = DataTransformationUtil.generateDecisionServiceAction();
        try {
            // BIND_AUTO_CREATE starts the service if it is not running.
            boolean ret = context.bindService(intent, decisionConnection, Context.BIND_AUTO_CREATE);
            Logger.info(TAG, "bind ret = " + ret);
            return ret;
        } catch (SecurityException e) {
            Logger.error(TAG, "SecurityException in bindService");
            listener.onError(DecisionServiceSdkListener.Error.INIT_FAILED_UNKNOWN.getErrorCode(),
                    DecisionServiceSdkListener.Error.INIT_FAILED_UNKNOWN.getErrorMsg());
            return false;
        }
    }

    /**
     * Works like bind but reports nothing to a listener; it returns false on an existing
     * connection or a SecurityException.
     */
    @Override
    public boolean reBind(Context context, OnConnectListener callback) {
        Logger.debug(TAG, "bind start");
        if (decisionApi != null) {
            Logger.warn(TAG, "decisionApi is not null, should not init again");
            return false;
        }
        serviceConnectListener = callback;

        Intent intent = DataTransformationUtil.generateDecisionServiceAction();
        try {
            boolean ret = context.bindService(intent, decisionConnection, Context.BIND_AUTO_CREATE);
            Logger.info(TAG, "ret = " + ret);
            return ret;
        } catch (SecurityException e) {
            Logger.error(TAG, "SecurityException in bindService");
            return false;
        }
    }

    /**
     * Sends the request in the newer layout: the session and content strings plus id and category
     * from getExtras. Any exception thrown by the remote call is logged and gives false.
     */
    private boolean executeEvent(String originalSession, String content, String caEventName,
            DecisionInnerCallback decisionInnerCallback) {
        String originalPackageName =
                DataTransformationUtil.parserPrimitiveValueOf(originalSession, "sender");
        Map<String, Object> messageMap = new HashMap<>();
        messageMap.put("session", originalSession);
        messageMap.put("content", content);
        ArrayMap<String, Object> data = getExtras(caEventName, originalPackageName, messageMap);
        try {
            decisionApi.executeEvent(data, decisionInnerCallback);
            return true;
        } catch (Exception e) {
            Logger.error(TAG, "Exception in execute event");
            return false;
        }
    }

    /**
     * id is the session sender, or "" when that is null. category is added only when the event
     * name is non-null and differs from the sender. For example, sender "s" with messageName
     * "queryScenes" gives {session, content, id:"s", category:"queryScenes"}.
     */
    private static ArrayMap<String, Object> getExtras(String messageName, String originalPackageName,
            Map<String, Object> messageMap) {
        ArrayMap<String, Object> data = new ArrayMap<>();
        if (messageMap != null) {
            data.putAll(messageMap);
        }
        data.put("id", originalPackageName == null ? "" : originalPackageName);
        if (messageName != null && !messageName.equals(originalPackageName)) {
            data.put("category", messageName);
        }
        return data;
    }

    /**
     * Awareness path for queryFusionFeature. A timeout here also calls disconnectAwareness on the
     * proxy created for this request. Returns true once the query is issued; any Throwable from it
     * gives false.
     */
    private boolean executeEventForCa(String messageId, long timeoutValue, DecisionCallback callback, String session,
            DecisionInnerCallback decisionInnerCallback) {
        Logger.info(TAG, "need to query fusion feature for ca");
        decisionInnerCallback.setResultCallback(callback);
        AwarenessProxy proxy = new AwarenessProxy();
        if (callback != null && timeoutValue > 0) {
            callbackLists.put(messageId, callback);
            // Runs at the current uptime plus timeoutValue, for example 200 ms after dispatch when
            // the content carries no timeout.
            looperHandler.postAtTime(() -> {
                DecisionCallback timeoutCallback;
                synchronized (decisionInnerCallback) {
                    decisionInnerCallback.clearResultCallback();
                    timeoutCallback = callbackLists.remove(messageId);
                }
                if (timeoutCallback != null) {
                    timeoutCallback.onTimeout();
                    proxy.disconnectAwareness();
                }
            }, decisionInnerCallback, SystemClock.uptimeMillis() + timeoutValue);
        }
        try {
            proxy.queryFusionFeature(session, appContext, decisionInnerCallback);
            return true;
        } catch (Throwable e) {
            Logger.error(TAG, "awarenessManager dispatch error.");
            return false;
        }
    }

    /**
     * Returns false without sending when not connected, when params is null, or when the same
     * callback is still waiting on an earlier request.
     */
    @Override
    public boolean dispatch(Intent params, DecisionCallback callback) {
        if (decisionApi == null || params == null) {
            Logger.warn(TAG, "decisionApi is null in dispatch");
            return false;
        }

        String session = params.getStringExtra("session");
        String content = params.getStringExtra("content");
        String caEventName = DataTransformationUtil.parserPrimitiveValueOf(session, "messageName");
        // The callback's toString() serves as the request id; with no callback nothing is tracked.
        String messageId = callback != null ? callback.toString() : null;

        // A callback still in callbackLists means its earlier request has neither replied nor
        // timed out.
        if (messageId != null && callbackLists.get(messageId) != null) {
            Logger.error(TAG, "The same event in calllist " + caEventName);
            return false;
        }

        DecisionInnerCallback decisionInnerCallback = buildUpgradeInnerCallback(messageId);

        // Reads contentDatas[0].payload.timeout from the content JSON, or 200 ms when it is
        // absent.
        long timeoutValue = DataTransformationUtil.getTimeOutValueOfContentDatas(
                DataTransformationUtil.parserArrayValueOf(content, "contentDatas"));
        boolean isNeedQueryAwareness = false;
        // Devices without AI data support answer queryFusionFeature through the awareness service
        // instead of decisionApi.
        if ("queryFusionFeature".equals(caEventName) && !VersionCapabilityUtil
                .isSupportAiData(appContext)) {
            isNeedQueryAwareness = true;
        }
        if (isNeedQueryAwareness) {
            return executeEventForCa(messageId, timeoutValue, callback, session, decisionInnerCallback);
        }

        // The callback is set before the timeout is posted and the request is sent, so an early
        // reply finds it.
        decisionInnerCallback.setResultCallback(callback);
        // No timeout is tracked for a null callback or for a timeout of zero or less; such a
        // request waits on the reply alone.
        if (callback != null && timeoutValue > 0) {
            callbackLists.put(messageId, callback);
            // Clearing the result callback and taking the entry under the inner callback's lock
            // stop a later onResult from delivering. onTimeout runs only if the reply has not
            // already removed the entry.
            looperHandler.postAtTime(() -> {
                DecisionCallback timeoutCallback;
                synchronized (decisionInnerCallback) {
                    decisionInnerCallback.clearResultCallback();
                    timeoutCallback = callbackLists.remove(messageId);
                }
                if (timeoutCallback != null) {
                    timeoutCallback.onTimeout();
                }
            }, decisionInnerCallback, SystemClock.uptimeMillis() + timeoutValue);
        }
        // A false return leaves any timeout task posted above in place, so the caller still gets
        // onTimeout.
        return executeEvent(session, content, caEventName, decisionInnerCallback);
    }

    /**
     * unbindService throws IllegalArgumentException when this connection is not bound, which gives
     * false; the connect listener is not told.
     */
    @Override
    public boolean unbind(Context context) {
        if (context == null) {
            Logger.warn(TAG, "context is null in unbind");
            return false;
        }
        try {
            context.unbindService(decisionConnection);
            // Android does not call onServiceDisconnected for an explicit unbind, so decisionApi
            // is cleared here.
            decisionApi = null;
            return true;
        } catch (IllegalArgumentException e) {
            Logger.error(TAG, "IllegalArgumentException in disconnect");
            return false;
        }
    }

    /**
     * Inner callback for one request. It keeps the caller's callback in resultCallback, set and
     * cleared through setResultCallback and clearResultCallback, and uses messageId to drop the
     * request from callbackLists.
     */
    private DecisionInnerCallback buildUpgradeInnerCallback(String messageId) {
        return new DecisionInnerCallback() {
            @Override
            public void onResult(Map params) throws RemoteException {
                // Cancelling this request's timeout task and removing the entry first means
                // onTimeout is skipped. A result after a timeout leaves the map untouched.
                // Read once into a local under the lock the timeout takes, so a concurrent clear
                // cannot null it between the removal and the call.
                DecisionCallback currentCallback;
                synchronized (this) {
                    if (messageId != null && resultCallback != null) {
                        looperHandler.removeCallbacksAndMessages(this);
                        callbackLists.remove(messageId);
                    }
                    currentCallback = resultCallback;
                }

                if (currentCallback == null) {
                    Logger.error(TAG, "resultCallback is null");
                    return;
                }

                // A string under "response" is passed on as it is; any other reply is sent as the
                // JSON of the whole map.
                Object result = params.get("response");
                String formatData;
                if (result instanceof String) {
                    currentCallback.onResult((String) result);
                } else {
                    formatData = JsonUtil.beanToJson(params);
                    currentCallback.onResult(formatData);
                }
            }
        };
    }
}
