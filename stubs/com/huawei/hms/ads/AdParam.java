/*
 * Stand-in for the ads SDK's com.huawei.hms.ads.AdParam: the parameters of an ad request.
 */
package com.huawei.hms.ads;

public class AdParam {
    private AdParam() {
    }

    public static class Builder {
        public AdParam build() {
            return new AdParam();
        }
    }
}
