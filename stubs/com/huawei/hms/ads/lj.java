/*
 * Stand-in for the ads SDK's map helper com.huawei.hms.ads.lj (an obfuscated name): Code tells whether a
 * map is null or empty.
 */
package com.huawei.hms.ads;

import java.util.Map;

public final class lj {
    private lj() {
    }

    public static boolean Code(Map<?, ?> map) {
        return map == null || map.isEmpty();
    }
}
