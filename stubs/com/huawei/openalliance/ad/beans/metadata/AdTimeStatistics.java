/*
 * Stand-in for the ads SDK's com.huawei.openalliance.ad.beans.metadata.AdTimeStatistics (obfuscated
 * accessors): the times of an ad request, Code start, V end, c viewable, d and e two further marks.
 */
package com.huawei.openalliance.ad.beans.metadata;

public class AdTimeStatistics {
    private long startTime;
    private long endTime;
    private long viewableTime;
    private long dTime;
    private long eTime;

    public long Code() {
        return startTime;
    }

    public void Code(long startTime) {
        this.startTime = startTime;
    }

    public long V() {
        return endTime;
    }

    public void V(long endTime) {
        this.endTime = endTime;
    }

    public long c() {
        return viewableTime;
    }

    public void c(long viewableTime) {
        this.viewableTime = viewableTime;
    }

    public long d() {
        return dTime;
    }

    public void d(long dTime) {
        this.dTime = dTime;
    }

    public long e() {
        return eTime;
    }

    public void e(long eTime) {
        this.eTime = eTime;
    }
}
