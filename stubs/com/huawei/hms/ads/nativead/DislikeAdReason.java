/*
 * Stand-in for the ads SDK's com.huawei.hms.ads.nativead.DislikeAdReason: a reason a user can give for
 * not liking an ad.
 */
package com.huawei.hms.ads.nativead;

public interface DislikeAdReason {
    String getDescription();
}
