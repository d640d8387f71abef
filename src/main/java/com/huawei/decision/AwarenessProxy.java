/*
 * Runs a one-shot query for the device fusion feature through the awareness client and reports the
 * outcome to a DecisionInnerCallback. queryFusionFeature builds a get_record request against
 * short-term memory. launchClient then creates or reuses the shared awarenessManager and
 * dispatches the request once a connection is up. The reply handler pulls the feature out of the
 * envelope and hands the callback a result built with the caller's session JSON. It then calls
 * disconnectAwareness, so each query opens and closes its own link.
 */
package com.huawei.decision;

import android.content.Context;
import android.os.Bundle;
import android.os.RemoteException;
import android.text.TextUtils;

import com.huawei.decision.util.DataTransformationUtil;
import com.huawei.hiai.awareness.client.AwarenessEnvelope;
import com.huawei.hiai.awareness.client.AwarenessManager;
import com.huawei.hiai.awareness.client.AwarenessRequest;
import com.huawei.hiai.awareness.client.AwarenessServiceConnection;
import com.huawei.hiai.awareness.client.OnEnvelopeReceiver;
import com.huawei.hiai.awareness.client.QueryObject;

import java.util.Locale;

/**
 * 打开aware端侧能力，查询召回打分结果，查询结果后断开aware链路
 * 注：接口失败返回码均为-101,表示接口功能失败
 */
public class AwarenessProxy {
    private static final String TAG = "AwarenessProxy";

    private static final String QUERY_TYPE = "get_record";

    private static final String SHORT_TERM_MEMORY_NAME = "short_term_memory";

    private static final String RESULT_CONTENT = "Content";

    private static final int CONTENT_TYPE_STRING = 3;

    /**
     * Shared by launchClient, the connect listener and disconnectAwareness; null means no client
     * exists, and the next launchClient creates a new one.
     */
    private AwarenessManager awarenessManager;

    /**
     * 断开aware连接
     */
    public void disconnectAwareness() {
        Logger.info(TAG, "disconnectAwareness start");
        if (awarenessManager != null) {
            awarenessManager.disconnectService();
            // Dropping the reference makes the next query build a new manager instead of reusing
            // the disconnected one.
            awarenessManager = null;
        }
    }

    /**
     * 查询端侧召回打分结果
     * @param sessionJson 端侧查询端侧召回打分结果session
     * @param context 查询端侧召回打分结果context
     * @param innerCallback 查询端侧召回打分结果回调
     */
    public void queryFusionFeature(String sessionJson, Context context, DecisionInnerCallback innerCallback) {
        Logger.debug(TAG, "execute query fusion feature by ca");
        // With no callback or context nothing is queried and no result is delivered, not even the
        // -101 failure.
        if (innerCallback == null || context == null) {
            Logger.warn(TAG, "innerCallback or context is null");
            return;
        }

        // The query asks short-term memory for the deviceFusionFeature record, with the content
        // type set to CONTENT_TYPE_STRING.
        final QueryObject queryObject = QueryObject.create(QUERY_TYPE);
        queryObject.putArg("record", "deviceFusionFeature");
        queryObject.putArg("contentType", CONTENT_TYPE_STRING);

        // The request and its reply handler are built before connecting, so the connect listener
        // only has to dispatch it.
        final AwarenessRequest request = AwarenessRequest.buildQuery(SHORT_TERM_MEMORY_NAME, queryObject,
                new OnEnvelopeReceiver.Stub() {
                    @Override
                    public void onReceive(AwarenessEnvelope envelope) throws RemoteException {
                        Logger.info(TAG, "AwarenessEnvelope onReceive");
                        Bundle bundle = envelope.getArgs();
                        if (bundle == null) {
                            Logger.error(TAG, "bundle is null");
                            // An envelope without arguments is reported as failure code -101 with
                            // an empty feature, and the link is closed just as on success.
                            innerCallback.onResult(
                                    DataTransformationUtil.buildFusionFeatureResult(sessionJson, -101, ""));
                            disconnectAwareness();
                            return;
                        }

                        final String contentString = bundle.getString(RESULT_CONTENT);
                        // The feature is read from the deviceFusionFeature field of the Content
                        // string; parsing runs before the emptiness check, which only gates the
                        // debug log.
                        final String fusionFeature = DataTransformationUtil.parserPrimitiveValueOf(contentString,
                                "deviceFusionFeature");

                        if (!TextUtils.isEmpty(contentString)) {
                            Logger.debug(TAG, String.format(Locale.ENGLISH, "contentString result is: %s", contentString));
                        }

                        // Any envelope that carried a bundle is reported with code 0, whatever the
                        // parsed feature holds.
                        innerCallback.onResult(
                                DataTransformationUtil.buildFusionFeatureResult(sessionJson, 0, fusionFeature));
                        // Closing here ends this query's link, so a later query connects again
                        // through launchClient.
                        disconnectAwareness();
                    }
                });

        launchClient(context, new AwarenessConnectListener() {
            @Override
            public void onConnect() {
                // The manager can be cleared by disconnectAwareness, for example from a timeout
                // task, before the connection arrives; in that case the request is dropped.
                if (awarenessManager != null) {
                    awarenessManager.dispatch(request);
                }
            }

            @Override
            public void onDisconnect() {
                Logger.info(TAG, "onDisconnect");
            }
        });
    }

    private void launchClient(Context context, AwarenessConnectListener connectListener) {
        // Created lazily from the caller's context and kept until disconnectAwareness clears it.
        if (awarenessManager == null) {
            awarenessManager = new AwarenessManager(context);
        }

        // The listener is wired through connectService for a new connection, or called directly when
        // the link is already up.
        if (!awarenessManager.isConnected()) {
            awarenessManager.connectService(new AwarenessServiceConnection() {
                @Override
                public void onConnected() {
                    connectListener.onConnect();
                }

                @Override
                public void onDisconnected() {
                    connectListener.onDisconnect();
                }
            });
        } else {
            connectListener.onConnect();
        }
    }

    /**
     * awareness client listener
     */
    public interface AwarenessConnectListener {
        /**
         * when client is connected
         */
        void onConnect();

        /**
         * when client is disconnected
         */
        void onDisconnect();
    }
}
