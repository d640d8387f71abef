/*
 * Binder callback handed to the remote side; subclasses implement onResult and forward the result
 * map to the DecisionCallback in resultCallback, which setResultCallback swaps and
 * clearResultCallback nulls so late replies can be dropped.
 */
package com.huawei.decision;

import android.os.RemoteException;

import com.huawei.common.service.IDecisionCallback;

import java.util.Map;

/**
 * Decision service api内部调用类
 *
 */
public abstract class DecisionInnerCallback extends IDecisionCallback.Stub {
    /**
     * Decision Service执行结果回调
     */
    public DecisionCallback resultCallback;

    @Override
    public abstract void onResult(Map result) throws RemoteException;

    /**
     * 设置 Decision Service执行结果回调
     * @param resultCallback Decision Service执行结果回调
     */
    public void setResultCallback(DecisionCallback resultCallback) {
        this.resultCallback = resultCallback;
    }

    /**
     * Decision Service执行结果回调置null
     */
    public void clearResultCallback() {
        this.setResultCallback(null);
    }
}
