/*
 * Stand-in for the ads SDK's com.huawei.openalliance.ad.beans.metadata.DelayInfo (obfuscated accessors;
 * the pairs follow how the tree's com.huawei.hms.ads.ds copies one into another): the delay statistics of an
 * ad request.
 */
package com.huawei.openalliance.ad.beans.metadata;

import java.util.List;

public class DelayInfo {
    private Long duration;
    private List<String> adIds;
    private List<String> contentIds;
    private Integer adType;
    private AdTimeStatistics timeStatistics = new AdTimeStatistics();
    private String requestId;
    private String slotInfo;
    private Integer serverCode;
    private Integer cacheState;
    private String siteInfo;
    private int errorCode;
    private String errorReason;
    private int errorOffset;
    private Integer innerCode;
    private long serverTime;

    public Long Code() {
        return duration;
    }

    public void Code(Long duration) {
        this.duration = duration;
    }

    public void Code(List<String> adIds) {
        this.adIds = adIds;
    }

    public List<String> V() {
        return adIds;
    }

    public void V(List<String> contentIds) {
        this.contentIds = contentIds;
    }

    public void Code(Integer adType) {
        this.adType = adType;
    }

    public AdTimeStatistics j() {
        return timeStatistics;
    }

    public void Code(AdTimeStatistics timeStatistics) {
        this.timeStatistics = timeStatistics;
    }

    public String I() {
        return requestId;
    }

    public void V(String requestId) {
        this.requestId = requestId;
    }

    public String c() {
        return slotInfo;
    }

    public void C(String slotInfo) {
        this.slotInfo = slotInfo;
    }

    public Integer C() {
        return serverCode;
    }

    public void B(Integer serverCode) {
        this.serverCode = serverCode;
    }

    public Integer Z() {
        return cacheState;
    }

    public void I(Integer cacheState) {
        this.cacheState = cacheState;
    }

    public String m() {
        return siteInfo;
    }

    public void I(String siteInfo) {
        this.siteInfo = siteInfo;
    }

    public int f() {
        return errorCode;
    }

    public void I(int errorCode) {
        this.errorCode = errorCode;
    }

    public String b() {
        return errorReason;
    }

    public int i() {
        return errorOffset;
    }

    public Integer l() {
        return innerCode;
    }

    public Long g() {
        return serverTime;
    }

    public void F(long serverTime) {
        this.serverTime = serverTime;
    }
}
