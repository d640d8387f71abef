/*
 * Stand-in for the ads SDK's list helper com.huawei.hms.ads.lf (an obfuscated name): Code tells whether a
 * list is null or empty.
 */
package com.huawei.hms.ads;

import java.util.List;

public final class lf {
    private lf() {
    }

    public static boolean Code(List<?> list) {
        return list == null || list.isEmpty();
    }
}
