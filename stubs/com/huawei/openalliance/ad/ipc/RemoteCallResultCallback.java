/*
 * Stand-in for the ads SDK's com.huawei.openalliance.ad.ipc.RemoteCallResultCallback: receives the answer
 * of an asynchronous call to the ads core service.
 */
package com.huawei.openalliance.ad.ipc;

public interface RemoteCallResultCallback<T> {
    void onRemoteCallResult(String method, CallResult<T> result);
}
