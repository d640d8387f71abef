/*
 * Stand-in for the ads SDK's number helper com.huawei.hms.ads.lv (an obfuscated name): S reads a decimal
 * integer from a string, null when the string holds none.
 */
package com.huawei.hms.ads;

public final class lv {
    private lv() {
    }

    public static Integer S(String value) {
        if (value == null) {
            return null;
        }
        try {
            return Integer.valueOf(value.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
