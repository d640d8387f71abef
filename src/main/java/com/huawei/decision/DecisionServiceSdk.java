/*
 * Public entry point. The static create checks the listener and context, then builds a new
 * DecisionServiceImpl and starts its bind. Once connected, the instance reaches the caller through
 * the listener and offers dispatchMessage and release.
 */
package com.huawei.decision;

import android.content.Context;
import android.content.Intent;

/**
 * Decision Service主动式决策引擎sdk提供给三方开发者调用的接口类
 *
 */
public interface DecisionServiceSdk {
    /**
     * Decision Service sdk构造函数
     * @param context                     调用方app上下文对象
     * @param intent                      创建Decision service任务发起时意图
     * @param decisionServiceSdkListener  Decision Service构建信息回调类
     */
    static void create(Context context, Intent intent, DecisionServiceSdkListener decisionServiceSdkListener) {
        Logger.info("DecisionServiceSdk", "create start");
        // Without a listener there is nowhere to report to, so the call returns silently.
        if (decisionServiceSdkListener == null) {
            Logger.error("DecisionServiceSdk", "sdkListener is null in create");
            return;
        }

        if (context == null) {
            Logger.error("DecisionServiceSdk", "context is null in create");
            decisionServiceSdkListener.onError(
                    DecisionServiceSdkListener.Error.INIT_FAILED_INVALID_PARAMS.getErrorCode(),
                    DecisionServiceSdkListener.Error.INIT_FAILED_INVALID_PARAMS.getErrorMsg());
            return;
        }

        // Each call builds a separate instance with its own connection, so the reentrancy check in
        // bindService covers only that instance.
        new DecisionServiceImpl(context).create(intent, decisionServiceSdkListener);
    }

    /**
     * 通过决策引擎接口进行端侧能力查询和边云协同的策略推荐
     * @param content  端侧能力相关查询事件的json或推荐模块策略事件
     * @param callback 具体的查询回调或推荐模块数据结果回调
     * @return 分发端侧能力查询和边云协同事件成功与否
     */
    boolean dispatchMessage(Intent content, DecisionCallback callback);

    /**
     * 释放Decision Service连接
     */
    void release();
}
