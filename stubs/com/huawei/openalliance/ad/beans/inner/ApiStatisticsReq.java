/*
 * Stand-in for the ads SDK's com.huawei.openalliance.ad.beans.inner.ApiStatisticsReq (obfuscated setters):
 * the statistics of one SDK API call, sent as JSON.
 */
package com.huawei.openalliance.ad.beans.inner;

import com.huawei.openalliance.ad.beans.metadata.DelayInfo;

public class ApiStatisticsReq {
    private DelayInfo delayInfo;
    private int result;
    private String slotId;
    private int errorCode;
    private long duration;
    private String apiName;

    public void a(DelayInfo delayInfo) {
        this.delayInfo = delayInfo;
    }

    public void b(int result) {
        this.result = result;
    }

    public void c(String slotId) {
        this.slotId = slotId;
    }

    public void d(int errorCode) {
        this.errorCode = errorCode;
    }

    public void e(long duration) {
        this.duration = duration;
    }

    public void f(String apiName) {
        this.apiName = apiName;
    }
}
