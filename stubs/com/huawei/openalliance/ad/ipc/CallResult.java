/*
 * Stand-in for the ads SDK's com.huawei.openalliance.ad.ipc.CallResult: the answer of a call to the ads
 * core service (code and data; the message, which nothing reads back, is not kept).
 */
package com.huawei.openalliance.ad.ipc;

public class CallResult<T> {
    private int code;
    private T data;

    public CallResult() {
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setMsg(String msg) {
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
