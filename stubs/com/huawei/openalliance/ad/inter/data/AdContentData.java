/*
 * Stand-in for the ads SDK's ad content bean com.huawei.openalliance.ad.inter.data.AdContentData
 * (obfuscated accessors, filled from the ad service's JSON): S content id, af request id, ai delay info,
 * al ad ids, h ad type.
 */
package com.huawei.openalliance.ad.inter.data;

import com.huawei.openalliance.ad.beans.metadata.DelayInfo;

import java.util.List;

public class AdContentData {
    private String contentId;
    private String requestId;
    private DelayInfo delayInfo;
    private List<String> adIds;
    private int adType;

    public String S() {
        return contentId;
    }

    public String af() {
        return requestId;
    }

    public DelayInfo ai() {
        return delayInfo;
    }

    public List<String> al() {
        return adIds;
    }

    public int h() {
        return adType;
    }
}
