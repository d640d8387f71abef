/*
 * Stand-in for the ads SDK's notification handler com.huawei.hms.ads.gu (an obfuscated name). Ads are not
 * rebuilt: there is no ad behind a notification, so the intent handed on is only logged.
 */
package com.huawei.hms.ads;

import android.content.Context;
import android.content.Intent;

public final class gu {
    private static volatile gu instance;

    private gu() {
    }

    public static gu Code(Context context) {
        if (instance == null) {
            synchronized (gu.class) {
                if (instance == null) {
                    instance = new gu();
                }
            }
        }
        return instance;
    }

    public void Code(Context context, Intent intent) {
        fj.I("gu", "ad notification without ads service: " + (intent == null ? null : intent.getAction()));
    }
}
