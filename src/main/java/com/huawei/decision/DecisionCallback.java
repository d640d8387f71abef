package com.huawei.decision;

/**
 * Decision Service api反馈响应类
 *
 */
public interface DecisionCallback {
    /**
     * Decision Service api执行成功后回调函数
     * @param jsonString  Decision Service执行结果转化为json数据
     */
    void onResult(String jsonString);

    /**
     *  Decision Service 超时回调函数
     */
    default void onTimeout() {
        // Called when the service does not connect or answer in time. The default only logs.
        Logger.error("DecisionCallback", "onTimeout");
    }
}
