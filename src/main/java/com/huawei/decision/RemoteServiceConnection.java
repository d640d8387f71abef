package com.huawei.decision;

import android.content.Context;
import android.content.Intent;

/**
 * 绑定端侧决策引擎服务连接抽象类，abstract类
 *
 */
public abstract class RemoteServiceConnection {
    /**
     * 查询或策略事件分发
     * @param intent   端侧能力查询或边云协同事件类
     * @param callback 端侧查询事件执行完或边云协同推荐策略事件执行完成之后的数据回调类
     * @return 是否执行事件分发成功与否
     */
    public abstract boolean dispatch(Intent intent, DecisionCallback callback);

    /**
     * 绑定端侧决策服务
     * @param context         三方开发者调用上下文对象
     * @param sdkListener     sdk监听者
     * @param connectListener 连接监听回调
     * @return 绑定端侧决策服务是否成功
     */
    public abstract boolean bind(Context context, DecisionServiceSdkListener sdkListener,
            OnConnectListener connectListener);

    /**
     * 重新绑定端侧决策服务
     * @param context         三方开发者调用上下文对象
     * @param connectListener 连接监听回调
     * @return 重新绑定端侧决策服务是否成功
     */
    public abstract boolean reBind(Context context, OnConnectListener connectListener);

    /**
     * 解除绑定端侧决策引擎服务
     * @param context 解除绑定端侧决策服务的调用上下文对象
     * @return 解除绑定端侧决策服务是否成功
     */
    public abstract boolean unbind(Context context);

    /**
     * 连接监听回调函数
     */
    public interface OnConnectListener {
        /**
         * 连接完成回调
         */
        void onConnect();

        /**
         * 连接断掉回调
         */
        void onDisconnect();
    }
}
