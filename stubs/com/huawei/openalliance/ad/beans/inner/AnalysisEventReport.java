/*
 * Stand-in for the ads SDK's com.huawei.openalliance.ad.beans.inner.AnalysisEventReport (obfuscated
 * setters): one analysis event, sent as JSON.
 */
package com.huawei.openalliance.ad.beans.inner;

import com.huawei.openalliance.ad.inter.data.AdContentData;

public class AnalysisEventReport {
    private String method;
    private String contentId;
    private int errorCode;
    private AdContentData adContentData;
    private long duration;
    private String detail;
    private int start;
    private long totalDuration;
    private String reserved;
    private String extra;

    public void a(String method) {
        this.method = method;
    }

    public void b(String contentId) {
        this.contentId = contentId;
    }

    public void c(int errorCode) {
        this.errorCode = errorCode;
    }

    public void d(AdContentData adContentData) {
        this.adContentData = adContentData;
    }

    public void e(long duration) {
        this.duration = duration;
    }

    public void f(String detail) {
        this.detail = detail;
    }

    public void g(int start) {
        this.start = start;
    }

    public void h(long totalDuration) {
        this.totalDuration = totalDuration;
    }

    public void i(String reserved) {
        this.reserved = reserved;
    }

    public void j(String extra) {
        this.extra = extra;
    }
}
